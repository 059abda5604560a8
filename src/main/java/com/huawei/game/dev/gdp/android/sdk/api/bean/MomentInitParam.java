package com.huawei.game.dev.gdp.android.sdk.api.bean;

import android.content.Context;

/**
 * What the game gives the SDK at init: its context, the screen orientation (0 portrait,
 * 1 landscape) and the developer's app id and client credentials.
 */
public class MomentInitParam {
    private Context context;

    private int orientation;

    private String appId;

    private String clientId;

    private String clientSecret;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
