package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * One header of an upload request.
 */
public class UploadHeader {
    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
