/*
 * Implements ConfigManagerFromSDK by fetching the IM config from the client API's ConfigManager
 * and passing it, tagged "getImConfig", through the inherited executeImTaskNew. The string
 * returned by executeImTaskNew becomes the result.
 */
package com.huawei.hms.support.api.open.im.impl.configmanager;

import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.impl.BridgeForIMSDK;
import com.huawei.hms.support.open.api.common.IMClientApi;
import com.huawei.hms.support.open.api.configmanager.manager.ConfigManager;

public class ConfigManagerFromIMSDK extends BridgeForIMSDK implements ConfigManagerFromSDK {

    /**
     * Fetched from IMClientApi when this object is constructed and reused by every call.
     */
    private ConfigManager configManager = IMClientApi.getConfigManager();

    /**
     * get IMConfig
     *
     * @return String
     * @throws IMException
     */
    @Override
    public String getImConfig() throws IMException {
        // configManager.getImConfig() is evaluated before executeImTaskNew is entered, as Java
        // evaluates arguments first.
        return executeImTaskNew("getImConfig", configManager.getImConfig());
    }
}
