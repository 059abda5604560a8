/*
 * Request body holding an account and the caller's package name; JsonBean turns the fields into
 * the JSON keys "account" and "packageName".
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.common;

import com.huawei.hms.support.api.open.im.entity.sns.Account;
import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SetAccountReq extends JsonBean {
    private Account account_;

    private String packageName_;

    public SetAccountReq(Account account, String packageName) {
        this.account_ = account;
        this.packageName_ = packageName;
    }
}
