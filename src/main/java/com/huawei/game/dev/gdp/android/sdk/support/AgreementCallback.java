/*
 * Told whether an agreement step ended in success or in failure.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public interface AgreementCallback {
    void onSuccess();

    void onFailure();
}
