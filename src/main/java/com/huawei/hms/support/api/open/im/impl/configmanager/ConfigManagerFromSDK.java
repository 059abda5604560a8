/*
 * Backend contract that returns the IM configuration as a string or fails with IMException.
 */
package com.huawei.hms.support.api.open.im.impl.configmanager;

import com.huawei.hms.support.api.open.im.exception.IMException;

public interface ConfigManagerFromSDK {
    String getImConfig() throws IMException;
}
