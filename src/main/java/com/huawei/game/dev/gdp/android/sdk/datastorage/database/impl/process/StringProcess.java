package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.support.Marker;

/**
 * StringProcess
 */
final class StringProcess implements Marker<String> {}
