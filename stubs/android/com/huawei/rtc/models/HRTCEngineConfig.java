/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: engine settings.
 */
package com.huawei.rtc.models;

import android.content.Context;

public class HRTCEngineConfig {
    public enum HRTCLogLevel {
        HRTC_LOG_LEVEL_INFO
    }

    String appId;

    public String getAppId() {
        return appId;
    }

    public void setContext(Context context) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCountryCode(String countryCode) {
    }

    public void setLogEnable(boolean logEnable) {
    }

    public void setLogLevel(HRTCLogLevel logLevel) {
    }

    public void setLogPath(String logPath) {
    }

    public void setLogSize(int logSize) {
    }
}
