package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.List;

/**
 * Asks the system for the permissions, keyed by permission name, and answers with one result each.
 */
public interface PermissionRequester {
    Task<List<PermissionGrant>> requestPermissions(Activity activity, HashMap<String, CloseOptions> permissions,
        int requestCode);
}
