/*
 * Routes client initialization and account calls to one of two backends, chosen once per instance
 * by APIUtil.useImKit: the SocialManager singleton, or the static IMClientApi methods. Failures
 * come back as false instead of exceptions, except in clearAccount, which returns nothing.
 */
package com.huawei.hms.support.api.open.im.impl.common;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.open.im.entity.sns.Account;
import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.util.APIUtil;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端初始化与账号: 按APIUtil.useImKit选择IMSDK或IM全量SDK
 */
public class ClientCommonApi {
    private static final String TAG = "ClientCommonApi";

    /**
     * Fixed at construction, so this instance always uses the same backend.
     */
    private final boolean useImKit;

    public ClientCommonApi(Context context) {
        this.useImKit = APIUtil.useImKit(context);
    }

    public boolean init(Context context, ClientConfig config) {
        if (!useImKit) {
            // Registration runs only after init succeeds, because && short-circuits.
            return SocialManager.getInstance().init(context) && SocialManager.getInstance().registerClient(context, config);
        }
        try {
            // Only the config's device info is sent, converted to a JSONObject through its JSON
            // text.
            com.huawei.hms.support.open.api.common.IMClientApi.init(context,
                new JSONObject(config.getDeviceInfo().genReqMsg()));
            return true;
        } catch (IllegalAccessException | JSONException e) {
            HMSLog.e(TAG, "init failed: " + e.getMessage());
            return false;
        }
    }

    public boolean setAccount(Account account) {
        if (!useImKit) {
            return SocialManager.getInstance().setAccount(account);
        }
        try {
            // Only the user id and access token are passed; an ApiException becomes false.
            com.huawei.hms.support.open.api.common.IMClientApi.setAccount(account.getUserId(), account.getAccessToken());
            return true;
        } catch (ApiException e) {
            HMSLog.e(TAG, "setAccount failed: " + e.getMessage());
            return false;
        }
    }

    public void clearAccount() {
        if (!useImKit) {
            SocialManager.getInstance().clearAccount();
            return;
        }
        com.huawei.hms.support.open.api.common.IMClientApi.clearAccount();
    }
}
