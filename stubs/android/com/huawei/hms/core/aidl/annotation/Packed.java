/*
 * Stand-in for the platform core service's field marker (com.huawei.hms.core.aidl.annotation), not served:
 * marks the fields of an IMessageEntity that travel; read at run time by reflection.
 */
package com.huawei.hms.core.aidl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Packed {
}
