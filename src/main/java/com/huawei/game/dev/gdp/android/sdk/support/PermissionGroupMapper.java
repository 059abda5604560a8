/*
 * Looks up the platform permission group of a permission in a fixed table that is filled once when
 * the class is initialized and only read afterwards.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's permission group of each permission the SDK asks for.
 */
public final class PermissionGroupMapper {
    private static final Map<String, String> GROUPS = new HashMap<>();

    static {
        GROUPS.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
        GROUPS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
        // The media permissions of newer Android versions share the visual-media group, while the
        // older storage permissions keep the storage group.
        GROUPS.put(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission_group.READ_MEDIA_VISUAL);
        GROUPS.put(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission_group.READ_MEDIA_VISUAL);
        GROUPS.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
        GROUPS.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);
    }

    private PermissionGroupMapper() {
    }

    /**
     * The group, or null for a permission without one.
     */
    public static String getPermissionGroup(String permission) {
        // Any permission not in the table, e.g. a location permission, yields null.
        return GROUPS.get(permission);
    }
}
