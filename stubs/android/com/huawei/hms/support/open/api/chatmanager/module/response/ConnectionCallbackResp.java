/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the connection state pushed after login, logout and kick-off.
 */
package com.huawei.hms.support.open.api.chatmanager.module.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class ConnectionCallbackResp implements IMessageEntity {
    @Packed
    private int status;

    @Packed
    private boolean tokenInvalid;

    public ConnectionCallbackResp() {
    }
}
