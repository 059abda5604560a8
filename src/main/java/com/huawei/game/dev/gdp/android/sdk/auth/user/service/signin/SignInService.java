/*
 * Drives account sign-in through an activity result: the owning lifecycle's ON_CREATE registers a
 * launcher, startSignIn builds an auth service and launches its sign-in intent, and the returned
 * result is handled on a new thread. A successful result needs an account already cached in
 * PgsMomentCache; its access token is stored as that account's user id and passed to UserService
 * to refresh user info. The outcome is reported through the LoginCallback given to the latest
 * startSignIn call. startSignIn does nothing until onCreate has registered the launcher, so the
 * instance must be observing a lifecycle that has reached ON_CREATE first.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * 用户登录服务
 */
public abstract class SignInService implements DefaultLifecycleObserver {
    private static final String TAG = "SignInService";

    /**
     * Rebuilt on every startSignIn call from the current context and authParams.
     */
    private AccountAuthService accountAuthService;

    private AccountAuthParams authParams;

    /**
     * Stays null until onCreate registers it, and stays null for good if no registry was supplied.
     */
    private ActivityResultLauncher signInLauncher;

    /**
     * Replaced on each startSignIn, so a result is reported to whichever callback was passed most
     * recently.
     */
    private LoginCallback listener;

    private ActivityResultRegistry activityResultRegistry;

    /**
     * A null registry makes onCreate skip registration, which turns every later startSignIn into a
     * silent no-op.
     */
    public SignInService(ActivityResultRegistry registry) {
        activityResultRegistry = registry;
    }

    /**
     * 登录成功回调
     */
    private void notifySuccess() {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if startSignIn swaps the listener on another thread.
        LoginCallback callback = listener;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 登录失败回调
     */
    private void notifyFailed() {
        LoginCallback callback = listener;
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * 用户信息刷新成功回调
     */
    private void notifyAuthorized() {
        LoginCallback callback = listener;
        if (callback != null) {
            callback.onAuthorized();
        }
    }

    /**
     * 使用startActivityForResult替代，从signInIntent返回后接管逻辑
     *
     * @param activityResult activityResult
     */
    private void onActivityResult(ActivityResult activityResult) {
        // Runs on a fresh thread, so the token refresh happens off the main thread and every
        // LoginCallback method is invoked on that worker thread.
        new Thread(() -> { handleSignInResult(activityResult); })
            .start();
    }

    /**
     * 根据signInIntent中返回的data发起登录
     *
     * @param signInResult signInResult
     */
    private void handleSignInResult(ActivityResult signInResult) {
        // Any code other than RESULT_OK fails at once, for example RESULT_CANCELED when the user
        // backs out of the sign-in screen.
        if (signInResult.getResultCode() != Activity.RESULT_OK) {
            Log2.debug(TAG, "signIn failed: SignInIntent result is not ok");
            notifyFailed();
        }
        else {
            String accessToken = null;
            Task<AuthAccount> authAccount = AccountAuthManager.parseAuthResultFromIntent(signInResult.getData());
            if (authAccount.isSuccessful()) { // 登录成功
                // Without a cached account there is nowhere to store the token, so the attempt
                // fails with "not init" even though the sign-in succeeded.
                if (PgsMomentCache.getInstance().getAccount() != null) {
                    // 获取accessToken
                    accessToken = authAccount.getResult().getAccessToken();
                    // The token is written as the user id before the refresh runs, so it stays set
                    // even if the refresh then fails.
                    PgsMomentCache.getInstance().getAccount().setUserId(accessToken);

                    // On success the callback gets onAuthorized and then onSuccess, in that order;
                    // a false refresh result gives only onFailed.
                    if (UserService.getInstance().refreshUserInfoByAccessToken(accessToken)) {
                        notifyAuthorized();
                        notifySuccess();
                    }
                    else {
                        Log2.debug(TAG, "signIn failed: refresh user info failed");
                        notifyFailed();
                    }
                }
                else {
                    Log2.debug(TAG, "signIn failed: not init");
                    notifyFailed();
                }
            }
            else {
                // 直接把错误码返回
                Log2.debug(TAG, "signIn failed: " + ((ApiException) authAccount.getException()).getStatusCode());
                notifyFailed();
            }
        }
    }

    /**
     * 登录服务
     *
     * @param context 上下文
     * @param lis 登录回调
     */
    public void startSignIn(Context context, LoginCallback lis) {
        // Returns without calling the callback, so a caller that starts before onCreate never
        // hears back.
        if (signInLauncher == null) {
            return;
        }
        listener = lis;
        // Starts from the default auth request and adds the access-token scope, which is what the
        // result handler later reads with getAccessToken.
        authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken()
                                                                                              .createParams();
        accountAuthService = AccountAuthManager.getService(context, authParams);
        Intent signInIntent = accountAuthService.getSignInIntent();
        // 监听返回
        signInLauncher.launch(signInIntent);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (activityResultRegistry == null) {
            return;
        }
        // Registers under the fixed key "SignInService" and routes every result to
        // onActivityResult.
        signInLauncher = activityResultRegistry.register("SignInService", owner, new ActivityResultContracts.StartActivityForResult(), this::onActivityResult);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removes this instance from SignInRegistry when the owner is destroyed.
        SignInRegistry.unregister(this);
    }
}
