/*
 * Stand-in for the platform core service's entity marker (com.huawei.hms.core.aidl), not served: the type of
 * the objects the IM client SDK takes and returns; their @Packed fields are what travels.
 */
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
