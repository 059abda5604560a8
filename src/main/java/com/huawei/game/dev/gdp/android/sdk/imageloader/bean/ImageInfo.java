package com.huawei.game.dev.gdp.android.sdk.imageloader.bean;

import java.io.Serializable;

/**
 * A post's image as the server sends it (JSON, read with Gson): its file id, address, thumbnail,
 * original and size in pixels.
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;

    private String url;

    private String thumbnail;

    private String originalUrl;

    private int width;

    private int height;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The image's address, the same as getUrl.
     */
    public String getImgUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
