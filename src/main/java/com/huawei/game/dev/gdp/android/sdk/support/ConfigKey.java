package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Keys of the SDK's bundled config (assets/hw/moment/config.properties).
 */
public enum ConfigKey {
    CARD_MODE("card_mode"),
    DELAY_SHOW_TIME("delay_show_time");

    private final String key;

    ConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
