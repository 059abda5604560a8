/*
 * JSON bean describing an image to send: its URI, its width and height as strings, and an origin
 * flag.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ImageParam extends JsonBean {
    private String uri_;

    /**
     * Width and height are strings, so no numeric check happens here.
     */
    private String width_;

    private String height_;

    /**
     * This is a plain boolean, so it stays false unless setOrigin(true) is called.
     */
    private boolean origin_;

    public ImageParam() {
    }

    public String getUri() {
        return uri_;
    }

    public void setUri(String uri) {
        this.uri_ = uri;
    }

    public String getWidth() {
        return width_;
    }

    public void setWidth(String width) {
        this.width_ = width;
    }

    public String getHeight() {
        return height_;
    }

    public void setHeight(String height) {
        this.height_ = height;
    }

    public boolean isOrigin() {
        return origin_;
    }

    public void setOrigin(boolean origin) {
        this.origin_ = origin;
    }
}
