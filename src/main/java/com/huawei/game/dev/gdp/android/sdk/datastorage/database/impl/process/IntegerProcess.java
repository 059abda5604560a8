package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.support.Marker;

/**
 * IntegerProcess
 */
final class IntegerProcess implements Marker<Integer> {}
