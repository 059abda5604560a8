package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.support.Marker;

/**
 * JsonBeanProcess
 */
public class JsonBeanProcess implements Marker {}
