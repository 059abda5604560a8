package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.List;

/**
 * The outcome of a permission request after its explanation dialog: the answer for each
 * permission.
 */
public class PermissionStatus {
    private final List<PermissionResult2> results;

    public PermissionStatus(List<PermissionResult2> results) {
        this.results = results;
    }

    public List<PermissionResult2> getResults() {
        return results;
    }
}
