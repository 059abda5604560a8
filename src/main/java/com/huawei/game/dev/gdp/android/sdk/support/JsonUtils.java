package com.huawei.game.dev.gdp.android.sdk.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

/**
 * JSON to and from beans, by field name.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log2.debug("JsonUtils", "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Pretty-printed JSON for the log; text that is not JSON comes back as it is.
     */
    public static String formatJson(String json) {
        try {
            return PRETTY_GSON.toJson(JsonParser.parseString(json));
        } catch (JsonParseException e) {
            return json;
        }
    }
}
