/*
 * Stand-in for the platform core service's API base (com.huawei.hms.common), not served: an API client
 * bound to the app's context.
 */
package com.huawei.hms.common;

import android.content.Context;

public class HuaweiApi {
    private final Context context;

    public HuaweiApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
