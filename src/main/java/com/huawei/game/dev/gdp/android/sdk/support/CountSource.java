package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * 数据的封装接口
 */
public interface CountSource extends ColorChannels {
    /**
     * 获取cell的数量
     *
     * @return 数量
     */
    int getCount();
}
