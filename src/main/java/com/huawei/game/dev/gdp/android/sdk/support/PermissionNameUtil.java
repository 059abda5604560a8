package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.HashMap;
import java.util.List;

public final class PermissionNameUtil {
    private PermissionNameUtil() {
    }

    /**
     * The title of a permission item is the permission's name: the dialog looks its group label
     * up by it, and the next request asks for it.
     */
    public static String getTitle(String permission) {
        return permission;
    }

    /**
     * The items keyed by their title, that is by permission.
     */
    public static HashMap<String, CloseOptions> toMap(List<CloseOptions> items) {
        HashMap<String, CloseOptions> map = new HashMap<>();
        if (items != null) {
            for (CloseOptions item : items) {
                map.put(item.getTitle(), item);
            }
        }
        return map;
    }
}
