package com.huawei.game.dev.gdp.android.sdk.support;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * Why the SDK asks for a permission, shown beside the permission's group label.
 */
public final class PermissionDescUtil {
    private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

    static {
        String pictures = "to pick the pictures you post";
        DESCRIPTIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, pictures);
        DESCRIPTIONS.put(Manifest.permission.READ_MEDIA_IMAGES, pictures);
        DESCRIPTIONS.put(Manifest.permission.READ_MEDIA_VIDEO, "to pick the videos you post");
    }

    private PermissionDescUtil() {
    }

    /**
     * The reason, or null for a permission the SDK gives none for.
     */
    public static String getDescription(String permission) {
        return DESCRIPTIONS.get(permission);
    }
}
