/*
 * Array helper whose isEmpty treats null and zero-length arrays alike.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
