package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Sets up the SDK's inner modules at init. The forum's card engine
 * (FlexibleLayoutService.init) is to start here once its cards build (README, "Left out").
 */
public class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static ModuleInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
    }

    private static final class InstanceHolder {
        private static final ModuleInitializer INSTANCE = new ModuleInitializer();
    }
}
