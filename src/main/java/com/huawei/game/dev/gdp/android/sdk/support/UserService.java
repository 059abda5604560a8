/*
 * Runs sign-in in two stages and refreshes the cached account from an access token. signIn first
 * makes sure the user is signed in, using a SignInService looked up in SignInRegistry. It then
 * exchanges the account's credentials for a session through PgsAuthClient and reports the outcome
 * to the caller's LoginCallback, showing a toast for each kind of failure. refreshUserInfo fetches
 * profile, session and expiry data, writing each into the ForumUser held by PgsMomentCache. All
 * state lives in that cache; this class keeps none.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request.PgsAuthRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.GOpenUserInfoResp;
import com.huawei.game.dev.gdp.android.sdk.auth.user.bean.response.PgsAuthResponse;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInRegistry;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;

/**
 * Manages user login.
 */
public class UserService {

    private static final String TAG = "UserService";

    /**
     * Private constructor.
     */
    private UserService() {
    }

    /**
     * Get the instance of class {@code UserService}.
     *
     * @return the instance
     */
    public static UserService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * If the user has signed in, call {@code callback.onSuccess} immediately. If not, start sign-in with the
     * sign-in service found for the given class.
     *
     * @param activity the context
     * @param signInServiceClass the class representing the type of sign-in service to start if needed
     * @param callback to deliver the sign-in result
     */
    private void checkAndSignIn(Context activity, Class signInServiceClass, LoginCallback callback) {
        // When already signed in, success is reported without looking up or starting any sign-in
        // service.
        if (PgsMomentCache.getInstance().isSignedIn()) {
            callback.onSuccess();
            return;
        }

        SignInService signInService = SignInRegistry.find(signInServiceClass);
        // An unregistered service class ends the flow with onFailed, and no sign-in is attempted.
        if (signInService == null) {
            Log2.debug(TAG, "checkAndSignIn get no signInService");
            callback.onFailed();
            return;
        }

        signInService.startSignIn(activity, callback);
    }

    /**
     * If the user has signed in to PGSMoment, call {@code callback.onSuccess} immediately. If not, start sign-in
     * to PGSMoment.
     *
     * @param context the context
     * @param callback to deliver the sign-in result
     */
    private void checkAndSignInPgsMoment(final Context context, final LoginCallback callback) {
        // A complete account skips the session exchange entirely.
        if (PgsMomentCache.getInstance().isAccountReady()) {
            callback.onSuccess();
            return;
        }

        ForumUser pgsMomentUser = PgsMomentCache.getInstance().getAccount();

        // The request is built from cached account fields: the secret as client id, the account id
        // as the cp token and the user id as the account token.
        PgsAuthRequest request = new PgsAuthRequest.PgsAuthRequestBuilder().clientId(pgsMomentUser.getSecret())
            .cpAccessToken(pgsMomentUser.getAccountId()).hwAccountAccessToken(pgsMomentUser.getUserId())
            .method("client.gdps.hwaccesstoken.login").serviceName("gameCenter.gameDevPlayerMoment")
            .build();

        PgsAuthClient.getInstance().signIn(context, pgsMomentUser.getOpenId(), request,
            new PgsAuthCallback() {
            @Override
            public void onSuccess(PgsAuthResponse response) {
                // The session token and id are written into the cached account before the caller
                // is notified, so the caller's onSuccess already sees the new session.
                PgsMomentCache.getInstance().getAccount().setSessionToken(response.getSessionToken());
                PgsMomentCache.getInstance().getAccount().setPlaceholder(response.getSessionId());

                callback.onSuccess();
            }

            @Override
            public void onFailed() {
                Log2.debug(TAG, "checkAndSignInPgsMoment error: sign in pgsMoment failed");
                callback.onFailed();
            }
        });
    }

    public boolean refreshUserInfoByAccessToken(String htrACCESS_TOKEN) {
        // Returns true once the token is non-empty and an account exists; true does not mean every
        // refresh step worked, because each step logs and returns on its own failure.
        if (TextUtils.isEmpty(htrACCESS_TOKEN)) {
            Log2.debug(TAG, "refreshUserInfoByAccessToken failed: get empty accessToken");
            return false;
        }

        ForumUser pgsMomentUser = PgsMomentCache.getInstance().getAccount();
        if (pgsMomentUser == null) {
            Log2.debug(TAG, "refreshUserInfoByAccessToken failed: pgsMoment not init");
            return false;
        }

        refreshUserInfo(htrACCESS_TOKEN);

        return true;
    }

    /**
     * Sign in to huawei account. If success, sign in to PGSMoment.
     *
     * @param activity the context
     * @param signInServiceClass the class representing the type of sign-in service to start if needed
     * @param callback to deliver the sign-in result
     */
    public void signIn(final Context activity, Class signInServiceClass, final LoginCallback callback) {
        // The session stage starts only after the first stage succeeds; a cancel in either stage
        // is passed on without a toast, and each stage's failure shows its own message.
        checkAndSignIn(activity, signInServiceClass, new LoginCallback() {
            @Override
            public void onSuccess() {
                checkAndSignInPgsMoment(activity, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed() {
                        // The caller is told of the failure before the toast is queued.
                        callback.onFailed();
                        ToastHelper.showAsync(activity.getString(R.string.gdp_forum_base_server_error_toast));
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onFailed();
                ToastHelper.showAsync(activity.getString(R.string.gdp_forum_hw_account_login_fail));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public void refreshUserInfo(String htrACCESS_TOKEN) {
        if (TextUtils.isEmpty(htrACCESS_TOKEN)) {
            Log2.info(TAG, "refreshUserInfo: empty accessToken");
            return;
        }

        // The steps run in this order and independently; a step that fails leaves its fields
        // unchanged and does not stop the later steps.
        refreshUserNicknameAndHeadUrl(htrACCESS_TOKEN);
        refreshSessionId(htrACCESS_TOKEN);
        refreshExpireTime(htrACCESS_TOKEN);
    }

    private void refreshExpireTime(String htrACCESS_TOKEN) {
        ForumUser pgsMomentUser = PgsMomentCache.getInstance().getAccount();
        Context context = PgsMomentCache.getInstance().getContext();
        Integer expireIn = UserInfoFetcher.getInstance().fetchExpireIn(context, htrACCESS_TOKEN);
        if (expireIn == null) {
            Log2.info(TAG, "get empty expireIn, use default expireIn");
            // The value is taken as seconds, with 180 used when none is returned; for example 180
            // gives an expiry of the current time plus 180000 ms.
            expireIn = 180;
        }
        long newExpireTime = System.currentTimeMillis() + expireIn * 1000;
        pgsMomentUser.setExpireTime(newExpireTime);
        PgsMomentCache.getInstance().setAccount(pgsMomentUser);
    }

    private void refreshUserNicknameAndHeadUrl(String htrACCESS_TOKEN) {
        Context context = PgsMomentCache.getInstance().getContext();
        GOpenUserInfoResp userInfo = UserInfoFetcher.getInstance().fetchUserInfo(context, htrACCESS_TOKEN);
        if (userInfo == null) {
            Log2.info(TAG, "refreshUserNicknameAndHeadUrl: not get userInfo");
            return;
        }

        ForumUser pgsMomentUser = PgsMomentCache.getInstance().getAccount();
        String nickName = userInfo.getNickName();
        // An empty nickname keeps the cached one, while the avatar is overwritten with whatever
        // the response holds.
        if (!TextUtils.isEmpty(nickName)) {
            pgsMomentUser.setNickName(nickName);
        }
        pgsMomentUser.setAvatar(userInfo.getAvatar());
        PgsMomentCache.getInstance().setAccount(pgsMomentUser);
    }

    private void refreshSessionId(String htrACCESS_TOKEN) {
        ForumUser pgsMomentUser = PgsMomentCache.getInstance().getAccount();
        // Built with the same fields, method and service as in checkAndSignInPgsMoment, except
        // that the account token comes from the argument.
        PgsAuthRequest pgsAuthRequest = new PgsAuthRequest.PgsAuthRequestBuilder()
            .clientId(pgsMomentUser.getSecret()).cpAccessToken(pgsMomentUser.getAccountId())
            //新方式使用access token替代hw account access token
            .hwAccountAccessToken(htrACCESS_TOKEN)
            .method("client.gdps.hwaccesstoken.login")
            .serviceName("gameCenter.gameDevPlayerMoment")
            .build();
        PgsAuthResponse response = PgsAuthClient.getInstance().signInSync(
            PgsMomentCache.getInstance().getContext(), pgsMomentUser.getOpenId(), pgsAuthRequest);
        // A null response leaves the previous session token and id in place.
        if (response == null) {
            Log2.info(TAG, "get empty sessionId");
            return;
        }

        pgsMomentUser.setSessionToken(response.getSessionToken());
        pgsMomentUser.setPlaceholder(response.getSessionId());
        PgsMomentCache.getInstance().setAccount(pgsMomentUser);
    }

    /**
     * Contain a single instance of class {@code UserService}.
     */
    private static final class InstanceHolder {
        /**
         * Created once, the first time getInstance is called.
         */
        private static final UserService INSTANCE = new UserService();
    }
}
