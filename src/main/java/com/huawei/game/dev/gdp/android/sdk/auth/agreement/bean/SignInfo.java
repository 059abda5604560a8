package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean;

/**
 * The server's state of one agreement for the player.
 */
public class SignInfo {
    private int agreementType;

    private boolean needSign;

    public int getAgreementType() {
        return agreementType;
    }

    public boolean isNeedSign() {
        return needSign;
    }
}
