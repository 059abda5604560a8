/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: login options.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMLoginReq implements IMessageEntity {
    @Packed
    private boolean checkOnline;

    @Packed
    private int loginType;

    public IMLoginReq() {
    }

    public void setCheckOnline(boolean checkOnline) {
        this.checkOnline = checkOnline;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
