/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a media message (image, audio, video, file) with its stored file.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.annotation.Packed;

public class FileMessageInfo extends MessageInfo {
    @Packed
    private int duration;

    @Packed
    private int originExistStatus;

    @Packed
    private String mediaAttribute;

    @Packed
    private String mediaUrl;

    @Packed
    private String mediaForwardUrl;

    @Packed
    private String mediaName;

    @Packed
    private String mid;

    @Packed
    private String mediaSize;

    public FileMessageInfo() {
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOriginExistStatus() {
        return originExistStatus;
    }

    public void setOriginExistStatus(int originExistStatus) {
        this.originExistStatus = originExistStatus;
    }

    public String getMediaAttribute() {
        return mediaAttribute;
    }

    public void setMediaAttribute(String mediaAttribute) {
        this.mediaAttribute = mediaAttribute;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaForwardUrl() {
        return mediaForwardUrl;
    }

    public void setMediaForwardUrl(String mediaForwardUrl) {
        this.mediaForwardUrl = mediaForwardUrl;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }
}
