/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the app's IM configuration,
 * the limits the engine enforces.
 */
package com.huawei.hms.support.open.api.configmanager.manager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.open.api.common.Calls;
import com.huawei.hms.support.open.api.common.ImEngine;

public class ConfigManager {
    private final ImEngine.Client client;

    public ConfigManager(ImEngine.Client client) {
        this.client = client;
    }

    public Task<String> getImConfig() {
        return Calls.task(client::imConfig);
    }
}
