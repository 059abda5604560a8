package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * A topic's profile: who wrote it, in which game.
 */
public class TopicProfile {
    private String userId;

    private String appId;

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }
}
