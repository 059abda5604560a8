/*
 * Levels a @Secured field can carry; PRIVACY is the only one.
 */
package com.huawei.game.dev.gdp.android.sdk.annotation;

public enum SecurityLevel {
    PRIVACY
}
