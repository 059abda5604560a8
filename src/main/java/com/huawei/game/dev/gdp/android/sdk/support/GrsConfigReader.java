package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a service's base url from the bundled route config, a JSON object of service name to
 * url. The system property {@code gdp.server.url}, when set, is the base url of every service.
 */
public final class GrsConfigReader {
    public static final String SERVER_URL_PROPERTY = "gdp.server.url";

    /** Parsed configs by asset file: start-up asks for every service in turn. */
    private static final Map<String, JSONObject> ROUTES = new ConcurrentHashMap<>();

    private GrsConfigReader() {
    }

    public static String getUrl(Context context, String assetFile, String service) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        JSONObject routes = ROUTES.get(assetFile);
        if (routes == null) {
            routes = read(context, assetFile);
            if (routes == null) {
                return null;
            }
            ROUTES.put(assetFile, routes);
        }
        return routes.optString(service, null);
    }

    private static JSONObject read(Context context, String assetFile) {
        try (InputStream in = context.getAssets().open(assetFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log2.debug("GrsConfigReader", "read route config failed: " + e.getMessage());
            return null;
        }
    }
}
