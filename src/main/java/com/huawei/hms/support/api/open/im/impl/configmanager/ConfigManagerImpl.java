/*
 * Supplies the IM configuration only when APIUtil.useImKit is true at construction, delegating to
 * ConfigManagerFromIMSDK. Otherwise no backend is held, and every getImConfig call throws an
 * IMException with the internal error code.
 */
package com.huawei.hms.support.api.open.im.impl.configmanager;

import android.content.Context;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.api.ConfigManager;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.util.APIUtil;

/**
 * IM配置管理实现, 仅IMSDK提供; 使用IM全量SDK时获取配置失败
 */
public class ConfigManagerImpl implements ConfigManager {
    private final ConfigManagerFromSDK configManagerFromSDK;

    public ConfigManagerImpl(Context context) {
        configManagerFromSDK = APIUtil.useImKit(context) ? new ConfigManagerFromIMSDK() : null;
    }

    @Override
    public String getImConfig() throws IMException {
        if (configManagerFromSDK == null) {
            throw new IMException(ErrorCode.INTERNAL_ERROR);
        }
        return configManagerFromSDK.getImConfig();
    }
}
