/*
 * Fronts the native social layer for client setup and account binding, building a fresh
 * SocialNativeManager for each call. init forwards to PlatformConfigManager. registerClient
 * records the app's package name in shared state and sends a "setClientConfig" message. setAccount
 * and clearAccount reuse that stored name and refuse to run while it is still empty, so
 * registerClient has to be called first. Results are reported as booleans or only logged, never
 * thrown.
 */
package com.huawei.hms.support.api.open.im.impl.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.open.sns.SocialNativeManager;
import com.huawei.hms.open.sns.Util;
import com.huawei.hms.support.api.open.im.entity.sns.Account;
import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.fullsdkadapter.common.ClearAccountReq;
import com.huawei.hms.support.api.open.im.fullsdkadapter.common.SetAccountReq;
import com.huawei.hms.support.api.open.im.fullsdkadapter.common.SetAccountResp;
import com.huawei.hms.support.api.open.im.fullsdkadapter.common.SetClientConfigReq;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialManager {
    private static final String TAG = "SocialManager";
    private static final SocialManager INSTANCE = new SocialManager();

    /**
     * Empty until registerClient runs. It gates setAccount and clearAccount and is sent with their
     * requests.
     */
    private String packageName = "";

    private SocialManager() {}

    /**
     * Does no setup of its own beyond the null check; the asset copy and native init happen in
     * PlatformConfigManager.init.
     */
    public boolean init(final Context context) {
        if (context == null) {
            HMSLog.e(TAG, "context is null");
            return false;
        }
        return PlatformConfigManager.getInstance().init(context);
    }

    /**
     * Returns false without logging when either argument is null. Otherwise it returns true unless
     * the native call throws IllegalAccessException.
     */
    public boolean registerClient(final Context context, final ClientConfig config) {
        if (context == null || config == null) {
            return false;
        }
        // Stored before the native call, so even a registration that throws still leaves
        // packageName set and unlocks setAccount and clearAccount.
        packageName = context.getPackageName();
        String versionName = Util.getVersionName(context);
        SocialNativeManager snm = new SocialNativeManager();
        try {
            snm.huaweiSocialHandleMsg("setClientConfig",
                new SetClientConfigReq(config, packageName, versionName).genReqMsg());
        } catch (IllegalAccessException e) {
            HMSLog.e(TAG, "IllegalAccessException");
            return false;
        }
        return true;
    }

    public boolean setAccount(final Account account) {
        // The gate is filled by registerClient, not by init, even though the log message mentions
        // init.
        if (TextUtils.isEmpty(packageName)) {
            HMSLog.e(TAG, "init before setAccount");
            return false;
        }

        SocialNativeManager snm = new SocialNativeManager();
        SetAccountResp resp = new SetAccountResp();
        try {
            // The native layer answers with a JSON string, which is parsed into SetAccountResp.
            // Success means errorCode 0; for example, a reply whose error code is 1 makes this
            // method return false. Malformed JSON raises JSONException and also returns false.
            String jsonString =
                snm.huaweiSocialHandleMsg("setAccount",
                    new SetAccountReq(account, packageName).genReqMsg());
            resp.caseFromJson(new JSONObject(jsonString));
        } catch (IllegalAccessException | JSONException e) {
            HMSLog.i(TAG, "catch exception: " + e.getClass());
            return false;
        }
        return (resp.getErrorCode() == 0);
    }

    /**
     * Has no return value, so a skipped call (empty packageName) and a failed native call are
     * visible only in the log.
     */
    public void clearAccount() {
        if (TextUtils.isEmpty(packageName)) {
            HMSLog.e(TAG, "packageName is null");
            return;
        }
        SocialNativeManager snm = new SocialNativeManager();
        try {
            snm.huaweiSocialHandleMsg("clearAccount", new ClearAccountReq(packageName).genReqMsg());
        } catch (IllegalAccessException e) {
            HMSLog.i(TAG, "catch exception: " + e.getMessage());
        }
    }

    public static SocialManager getInstance() {
        return INSTANCE;
    }
}
