/*
 * Copies two asset trees, "nk-grs" and "config", into the app's private files directory and then
 * starts the native social layer with a PlatformConfig built from those directory paths. The
 * PlatformConfig also carries the package name, version name and log path. init is the only public
 * entry point, and the copy step must succeed before the native layer is started. The class is a
 * singleton reached through getInstance, and it keeps no state between calls.
 */
package com.huawei.hms.support.api.open.im.impl.common;

import android.content.Context;

import com.huawei.hms.open.sns.SocialNativeManager;
import com.huawei.hms.open.sns.Util;
import com.huawei.hms.support.api.open.im.fullsdkadapter.common.PlatformConfig;
import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.IOException;

public class PlatformConfigManager {
    private static final String TAG = "PlatformConfigManager";
    private static final PlatformConfigManager INSTANCE = new PlatformConfigManager();

    /**
     * Resolves the canonical files directory once and hands each asset name plus its same-named
     * destination under that directory to Util.copyAssetsToDst. The && short-circuits, so if
     * "nk-grs" fails the "config" copy is not attempted. Returns false on an IOException or on
     * either copy failing.
     */
    private boolean copyConfigFile(final Context context) {
        String exeFilePath = "";
        try {
            exeFilePath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            HMSLog.e(TAG, "getCanonicalPath IOException: " + e.getMessage());
            return false;
        }
        boolean flag = Util.copyAssetsToDst(context, "nk-grs", exeFilePath + File.separator + "nk-grs")
            && Util.copyAssetsToDst(context, "config", exeFilePath + File.separator + "config");

        if (!flag) {
            HMSLog.e(TAG, "copy config failed");
        }

        return flag;
    }

    /**
     * Returns true only after the copy, the PlatformConfig build and huaweiSocialInit have all run
     * without the handled failures. A null context, a failed copy or an IllegalAccessException
     * from the native call each yield false.
     */
    public boolean init(final Context context) {
        if (context == null) {
            HMSLog.e(TAG, "context is null.");
            return false;
        }
        if (!copyConfigFile(context)) {
            return false;
        }

        // The directories are recomputed with a trailing separator. If getCanonicalPath throws
        // here, the error is only logged and init carries on. If the first call throws, both paths
        // stay ""; if only the second throws, grsCfgPath is set and exeFilePath is "".
        String grsCfgPath = "";
        String exeFilePath = "";
        try {
            grsCfgPath = context.getFilesDir().getCanonicalPath() + File.separator + "nk-grs" + File.separator;
            exeFilePath = context.getFilesDir().getCanonicalPath() + File.separator + "config" + File.separator;
        } catch (IOException e) {
            HMSLog.e(TAG, "IOException: " + e.getMessage());
        }

        String packageName = context.getPackageName();
        PlatformConfig config = new PlatformConfig(packageName, Util.getVersionName(context), exeFilePath, grsCfgPath);
        config.setLogPath(Util.getLogPath(context));
        SocialNativeManager snm = new SocialNativeManager();
        try {
            // The JSON-style request message from genReqMsg is what the native layer receives.
            // IllegalAccessException is the only exception caught here.
            snm.huaweiSocialInit(config.genReqMsg());
        } catch (IllegalAccessException e) {
            HMSLog.e(TAG, "IllegalAccessException: " + e.getMessage());
            return false;
        }
        initDebugLog(context);
        return true;
    }

    private void initDebugLog(final Context context) {}

    /**
     * Private, so INSTANCE is the only instance created by this class.
     */
    private PlatformConfigManager() {}

    public static PlatformConfigManager getInstance() {
        return INSTANCE;
    }
}
