package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

/**
 * The application context the log framework is set up for.
 */
public final class LogContext {
    private final Context context;

    private LogContext(Context context) {
        this.context = context;
    }

    public static LogContext of(Context context) {
        return new LogContext(context.getApplicationContext());
    }
}
