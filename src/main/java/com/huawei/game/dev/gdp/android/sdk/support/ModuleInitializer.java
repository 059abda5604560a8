package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;

/**
 * Sets up the SDK's inner modules at init: the forum's card engine.
 */
public class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static ModuleInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        FlexibleLayoutService.getInstance().init(AppContextHolder.getInstance().getContext());
    }

    private static final class InstanceHolder {
        private static final ModuleInitializer INSTANCE = new ModuleInitializer();
    }
}
