package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * What GameBox is to open: a sub url such as "html|link" or "tid|topic id".
 */
public class GameBoxJumpParams {
    private String subUrl;

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }
}
