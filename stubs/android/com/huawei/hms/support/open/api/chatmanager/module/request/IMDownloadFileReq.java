/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: asks to download a stored file to a local path or content uri.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMDownloadFileReq implements IMessageEntity {
    @Packed
    private String url;

    @Packed
    private String filePath;

    @Packed
    private String groupId;

    @Packed
    private String encryptFlag;

    @Packed
    private int photoType;

    public IMDownloadFileReq() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }
}
