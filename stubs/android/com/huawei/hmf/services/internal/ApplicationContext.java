// Stand-in for the module framework's application context holder: answers the running
// application, as the platform's ActivityThread knows it.
package com.huawei.hmf.services.internal;

import android.content.Context;

public final class ApplicationContext {
    private ApplicationContext() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
