/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a media message whose
 * local file the SDK uploads when it is sent.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.annotation.Packed;

public class UploadFileMessageInfo extends FileMessageInfo {
    @Packed
    private String uri;

    @Packed
    private String coverUri;

    @Packed
    private String width;

    @Packed
    private String height;

    @Packed
    private boolean isOrigin;

    public UploadFileMessageInfo() {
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

    public String getHeight() {
        return height;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public static class Builder {
        private final UploadFileMessageInfo info = new UploadFileMessageInfo();

        public Builder setWidth(String width) {
            info.width = width;
            return this;
        }

        public Builder setHeight(String height) {
            info.height = height;
            return this;
        }

        public Builder setIsOrigin(boolean isOrigin) {
            info.isOrigin = isOrigin;
            return this;
        }

        public UploadFileMessageInfo build() {
            return info;
        }
    }
}
