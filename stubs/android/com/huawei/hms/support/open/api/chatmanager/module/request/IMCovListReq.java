/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: asks for the conversations changed since a version.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMCovListReq implements IMessageEntity {
    @Packed
    private String covId;

    @Packed
    private String lastCovVersion;

    public IMCovListReq() {
    }

    public IMCovListReq(String covId, String lastCovVersion) {
        this.covId = covId;
        this.lastCovVersion = lastCovVersion;
    }

    public String getCovId() {
        return covId;
    }

    public void setCovId(String covId) {
        this.covId = covId;
    }

    public String getLastCovVersion() {
        return lastCovVersion;
    }
}
