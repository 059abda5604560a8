package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.List;

/**
 * The outcome of a permission request after its explanation dialog: the answer for each
 * permission.
 */
public class PermissionStatus {
    private final List<PermissionGrant> results;

    public PermissionStatus(List<PermissionGrant> results) {
        this.results = results;
    }

    public List<PermissionGrant> getResults() {
        return results;
    }
}
