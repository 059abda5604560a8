/*
 * Reply to signing agreements, carrying only a return code.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response;

public class SignAgreementResponse {
    private int rtnCode;

    public int getRtnCode() {
        return rtnCode;
    }
}
