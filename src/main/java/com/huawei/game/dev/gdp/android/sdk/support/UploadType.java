package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * What a forum upload carries.
 */
public enum UploadType {
    UPLOAD_IMAGE,
    UPLOAD_VIDEO
}
