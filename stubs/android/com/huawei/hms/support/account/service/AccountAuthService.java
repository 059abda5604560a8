// Stand-in for the account kit's sign-in service: its sign-in Intent opens the stand-in's
// sign-in screen.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.account.SignInActivity;
import com.huawei.hms.support.account.request.AccountAuthParams;

public class AccountAuthService {
    private final Context context;

    private final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class).putExtra(SignInActivity.EXTRA_ACCESS_TOKEN,
            params.isAccessToken());
    }
}
