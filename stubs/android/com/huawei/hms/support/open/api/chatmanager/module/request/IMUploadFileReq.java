/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: asks to upload a local
 * file (path or content uri) for a message to a user or a group.
 */
package com.huawei.hms.support.open.api.chatmanager.module.request;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class IMUploadFileReq implements IMessageEntity {
    @Packed
    private String sender;

    @Packed
    private String peerUser;

    @Packed
    private String groupId;

    @Packed
    private String fileName;

    @Packed
    private String mimeType;

    @Packed
    private int encryptFlag;

    @Packed
    private String uri;

    @Packed
    private String coverUri;

    @Packed
    private String width;

    @Packed
    private String height;

    @Packed
    private boolean originPhoto;

    @Packed
    private boolean queryPhotoStatus;

    public IMUploadFileReq(String sender, String peerUser, String groupId, String fileName, String mimeType,
        int encryptFlag) {
        this.sender = sender;
        this.peerUser = peerUser;
        this.groupId = groupId;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.encryptFlag = encryptFlag;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setOriginPhoto(boolean originPhoto) {
        this.originPhoto = originPhoto;
    }

    public void setQueryPhotoStatus(boolean queryPhotoStatus) {
        this.queryPhotoStatus = queryPhotoStatus;
    }
}
