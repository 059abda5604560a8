/*
 * Decides which IM integration an app may use by reading two meta-data keys from the app's own
 * manifest. The result is cached as a sum in a static field. canUse fills that cache. useImKit
 * reads the cache, filling it first if it is still zero, and combines it with the device feature
 * value and the HMS package state. getAgcRegionConfig separately reads the region entry from the
 * AGConnect options.
 */
package com.huawei.hms.support.api.open.im.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;

public class APIUtil {
    /**
     * 不能使用
     */
    private static final int CAN_NOT_USE = 0;

    /**
     * 仅仅使用IMCORE SDK
     */
    private static final int ONLY_IM_KIT = 1;

    /**
     * 仅仅使用OPENKIT
     */
    private static final int ONLY_IM_FULL_SDK = 2;

    /**
     * 既可以使用IMCORE 也可以使用OPENKIT
     */
    private static final int BOTH_CAN_USE = 3;

    private static final String TAG = APIUtil.class.getName();

    /**
     * meta-data中关于imkit的描述
     */
    private static final String IM_KIT_META_DATA = "api_openimkit";

    /**
     * meta-data中关于openkit的描述
     */
    private static final String FULL_SDK_META_DATA = "api_openfullsdk";

    // 从agc 配置文件中获取地域信息
    private static final String AGC_REGION_CONFIG = "region";

    /**
     * Holds 1 for the imkit key plus 2 for the full-SDK key, so it ranges from 0 to 3 as the
     * constants above.
     */
    private static int apiType = CAN_NOT_USE;

    /**
     * 判断应用的meta-data中是否配置了可用的IM API
     * 
     * @return 是否可用
     */
    public static boolean canUse(Context context) {
        // Once a non-zero type is cached, the manifest is not read again; a cached 0 is re-checked
        // on every call.
        if (apiType != CAN_NOT_USE) {
            return true;
        }

        PackageManager manager = context.getPackageManager();

        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return false;
            }
            String metaDataForImKit = metaData.getString(IM_KIT_META_DATA);
            String metaDataForFullSdk = metaData.getString(FULL_SDK_META_DATA);
            if (!TextUtils.isEmpty(metaDataForImKit)) {
                HMSLog.i(TAG, "Got IMKit");
                // Adding rather than assigning lets the keys combine: both present gives 1 + 2 =
                // 3, BOTH_CAN_USE. The early return above keeps the additions from running again
                // after a non-zero result.
                apiType += 1;
            }
            if (!TextUtils.isEmpty(metaDataForFullSdk)) {
                HMSLog.i(TAG, "Got FullSdk");
                apiType += 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name resets the cache to 0, so the call reports false.
            apiType = CAN_NOT_USE;
        }

        if (apiType == CAN_NOT_USE) {
            return false;
        }
        return true;
    }

    /*
     * 判断手机上的HMS是否已启用
     */
    private static boolean hasHms(Context context) {
        return PackageManagerHelper.PackageStates.ENABLED == HMSPackageManager.getInstance(context).getHMSPackageStates();
    }

    /**
     * 是否使用imkit
     * 仅配置了imkit时使用; 两者都配置时, 需要HMS已启用且设备特性为-1、0或1
     */
    public static boolean useImKit(Context context) {
        if (apiType == CAN_NOT_USE) {
            // The return value is ignored; the call is made only to populate apiType.
            APIUtil.canUse(context);
        }
        int deviceFeature = DeviceUtils.getDeviceFeature(context);

        // improve is false only for feature values -1, 0 and 1. For example, a value of 2 makes it
        // true, which rules out imkit when both keys are set.
        boolean improve = !(deviceFeature == -1 || deviceFeature == 0 || deviceFeature == 1);
        // With only the imkit key, imkit is chosen regardless of HMS state or device feature. With
        // only the full-SDK key, or none, this method returns false.
        if (apiType == ONLY_IM_KIT) {
            return true;
        }
        if (apiType == BOTH_CAN_USE && hasHms(context) && !improve) {
            return true;
        }
        return false;
    }

    /**
     * 获取agc 配置文件中的region信息
     */
    public static String getAgcRegionConfig() {
        // Returns whatever the AGConnect options hold under "region".
        return AGConnectInstance.getInstance().getOptions().getString(AGC_REGION_CONFIG);
    }
}
