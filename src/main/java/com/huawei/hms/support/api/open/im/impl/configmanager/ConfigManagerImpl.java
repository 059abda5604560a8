package com.huawei.hms.support.api.open.im.impl.configmanager;

import android.content.Context;

import com.huawei.hms.support.api.open.im.api.ConfigManager;
import com.huawei.hms.support.api.open.im.exception.IMException;

/**
 * IM配置管理实现, 仅IMSDK提供
 */
public class ConfigManagerImpl implements ConfigManager {
    private final ConfigManagerFromSDK configManagerFromSDK;

    public ConfigManagerImpl(Context context) {
        configManagerFromSDK = new ConfigManagerFromIMSDK();
    }

    @Override
    public String getImConfig() throws IMException {
        return configManagerFromSDK.getImConfig();
    }
}
