/*
 * Describes a file upload: chat type, receiver id, file path, width and height, an origin flag,
 * cover file path, MIME type, package name and two module names. Most fields can only be written.
 * Only filePath and coverFilePath have getters, so the rest are read elsewhere through the bean as
 * a whole.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.entity;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class UploadFileParam extends JsonBean {
    private int chatType_;

    private String receiverId_;

    private String filePath_;

    /**
     * Width and height are held as Strings, not ints, and are stored without any parsing.
     */
    private String width_;

    private String height_;

    /**
     * A primitive boolean, so it reads false when setOrigin is never called.
     */
    private boolean origin_;

    private String coverFilePath_;

    private String mimeType_;

    private String packageName_;

    private String selfModuleName_;

    private String moduleName_;

    public UploadFileParam() {
    }

    public void setChatType(int chatType) {
        this.chatType_ = chatType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId_ = receiverId;
    }

    public String getFilePath() {
        return filePath_;
    }

    public void setFilePath(String filePath) {
        this.filePath_ = filePath;
    }

    public void setWidth(String width) {
        this.width_ = width;
    }

    public void setHeight(String height) {
        this.height_ = height;
    }

    public void setOrigin(boolean origin) {
        this.origin_ = origin;
    }

    public String getCoverFilePath() {
        return coverFilePath_;
    }

    public void setCoverFilePath(String coverFilePath) {
        this.coverFilePath_ = coverFilePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType_ = mimeType;
    }

    public void setPackageName(String packageName) {
        this.packageName_ = packageName;
    }

    public void setSelfModuleName(String selfModuleName) {
        this.selfModuleName_ = selfModuleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName_ = moduleName;
    }
}
