// Stand-in for the account kit's entry: the sign-in service and the parsing of the sign-in
// screen's answer. The last signed-in account is kept for the games kit stand-in.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private static volatile AuthAccount lastAccount;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context, params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_DISPLAY_NAME)) {
            // Any intent without a display name, such as one from a cancelled screen, fails the
            // task with the fixed code 2001.
            source.setException(new ApiException(2001, "no sign-in result"));
        } else {
            lastAccount = new AuthAccount(data.getStringExtra(SignInActivity.EXTRA_ACCESS_TOKEN),
                data.getStringExtra(SignInActivity.EXTRA_DISPLAY_NAME));
            source.setResult(lastAccount);
        }
        return source.getTask();
    }

    public static AuthAccount getLastAccount() {
        return lastAccount;
    }
}
