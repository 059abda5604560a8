package com.huawei.hms.support.api.open.im.api;

import com.huawei.hms.support.api.open.im.exception.IMException;

/**
 * IM配置管理
 */
public interface ConfigManager {
    /**
     * 获取IM配置(JSON)
     */
    String getImConfig() throws IMException;
}
