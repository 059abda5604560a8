/*
 * Keeps one process-wide Context behind a lazily created singleton, held through a soft reference,
 * so getContext returns null before setContext runs or once the referent has been reclaimed.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import java.lang.ref.SoftReference;

public class AppContextHolder {
    private SoftReference<Context> contextRef;

    private AppContextHolder() {

    }

    private static final class SingletonHolder {
        private static final AppContextHolder INSTANCE = new AppContextHolder();
    }

    public static AppContextHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public void setContext(Context context) {
        this.contextRef = new SoftReference<Context>(context);
    }
}
