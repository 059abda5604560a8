/*
 * Describes one link blob: type, position, width, length, and its data as a String.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class LinkBlobItem extends JsonBean {
    private String type_;

    private String position_;

    private int width_;

    private int length_;

    private String blobData_;

    public LinkBlobItem() {
    }

    /**
     * Sets everything except blobData_, which stays null until setBlobData is called. The no-arg
     * constructor leaves the strings null and the ints 0.
     */
    public LinkBlobItem(String type, String position, int width, int length) {
        this.type_ = type;
        this.position_ = position;
        this.width_ = width;
        this.length_ = length;
    }

    public String getType() {
        return type_;
    }

    public String getPosition() {
        return position_;
    }

    public int getWidth() {
        return width_;
    }

    public int getLength() {
        return length_;
    }

    public String getBlobData() {
        return blobData_;
    }

    public void setBlobData(String blobData) {
        this.blobData_ = blobData;
    }
}
