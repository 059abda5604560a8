/*
 * Keeps process-wide configuration in two static stores: a URL map from GrsUrlProvider and a
 * Properties set that FileUtils2 reads from hw/moment/config.properties. Until init runs, the
 * getters return only defaults. init fills each store only while it is empty, so calling it again
 * costs little.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GlobalConfig {
    private static Map<String, String> grsUrls = new HashMap<>();
    private static Properties properties = new Properties();

    /**
     * Falls back to defaultValue when the key is absent, empty or not an integer. For example,
     * "12" gives 12, while "12a" gives the default.
     */
    public static int getIntValue(ConfigKey key, int defaultValue) {
        String str = properties.getProperty(key.getKey());
        int result = defaultValue;
        try {
            if (!TextUtils.isEmpty(str)) {
                result = Integer.parseInt(str);
            }
            return result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getStringValue(ConfigKey key, String defaultValue) {
        String value = properties.getProperty(key.getKey());
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * An empty URL counts as missing, so the caller gets null and an info log instead of an empty
     * string.
     */
    public static String getGrsUrl(String key) {
        if (!TextUtils.isEmpty(grsUrls.get(key))) {
            return grsUrls.get(key);
        }
        Log2.info("GlobalConfig", "" + "GlobalConfig getGrsUrl is null." + key);
        return null;
    }

    private static void loadGrsUrls(Context context) {
        GrsUrlProvider grsUrlProvider = new GrsUrlProvider();
        grsUrls = grsUrlProvider.getUrls(context);
    }

    public static void init(Context context) {
        if (CollectionUtil.isEmpty(grsUrls)) {
            loadGrsUrls(context);
        }
        if (properties.size() == 0) {
            properties = FileUtils2.loadProperties(context, "hw/moment/config.properties");
        }
    }
}
