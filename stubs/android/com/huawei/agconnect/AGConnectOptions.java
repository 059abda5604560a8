/*
 * Stand-in for the maker's app gallery connect core (com.huawei.agconnect), which is not served: the
 * app's settings, read from an agconnect-services.json on the class path; getString takes a
 * "/"-separated path into it and answers null when the file or the entry is missing.
 */
package com.huawei.agconnect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptions {
    private JSONObject config;

    public synchronized String getString(String path) {
        Object node = config();
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject) || !((JSONObject) node).has(key)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return String.valueOf(node);
    }

    private JSONObject config() {
        if (config == null) {
            config = new JSONObject();
            try (InputStream in = AGConnectOptions.class.getClassLoader()
                .getResourceAsStream("agconnect-services.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (IOException | JSONException e) {
                android.util.Log.w("AGConnectOptions", "agconnect-services.json unreadable: " + e.getMessage());
            }
        }
        return config;
    }
}
