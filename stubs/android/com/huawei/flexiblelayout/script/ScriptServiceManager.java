/* Stand-in for FlexibleLayout's script service manager; its service runs no scripts (no JS engine here). */
package com.huawei.flexiblelayout.script;

import android.content.Context;

public final class ScriptServiceManager {
    private static final ScriptServiceManager INSTANCE = new ScriptServiceManager();

    public static ScriptServiceManager getInstance() {
        return INSTANCE;
    }

    public IScriptService createService(Context context) {
        return new IScriptService() {
        };
    }
}
