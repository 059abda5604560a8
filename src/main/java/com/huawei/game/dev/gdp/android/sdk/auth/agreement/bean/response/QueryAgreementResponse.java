/*
 * Reply to an agreement query: a return code and a list of SignInfo entries, exposed through
 * getters only.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response;

import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignInfo;

import java.util.List;

public class QueryAgreementResponse {
    private int rtnCode;

    private List<SignInfo> signInfoList;

    public int getRtnCode() {
        return rtnCode;
    }

    public List<SignInfo> getSignInfoList() {
        return signInfoList;
    }
}
