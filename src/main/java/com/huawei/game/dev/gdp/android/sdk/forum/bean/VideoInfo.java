package com.huawei.game.dev.gdp.android.sdk.forum.bean;

import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;

import java.io.Serializable;

/**
 * A post's video as the server sends it in "profileVideo" (JSON, read with Gson). Its cover is the
 * post's first image.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ImageInfo coverImage;

    public void setCoverImage(ImageInfo coverImage) {
        this.coverImage = coverImage;
    }
}
