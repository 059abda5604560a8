/*
 * Holds everything the engine is created with: the Android context, the player's openId, the app
 * and client credentials, an access token, the country code and the log settings. The country code
 * and the size, count and level of the logs start from the GmmeConstants defaults. The rest start
 * as null, or false for logEnable, until the game sets them. The setters store values as given,
 * with no checks.
 */
package com.huawei.game.gmme.model;

import android.content.Context;

import com.huawei.game.common.constants.GmmeConstants;

/**
 * What the game passes to GameMediaEngine.create.
 */
public class EngineCreateParams {
    /**
     * Stays null until setContext.
     */
    private Context context;

    private String openId;

    private String agcAppId;

    private String apiKey;

    private String clientId;

    private String clientSecret;

    private String cpAccessToken;

    /**
     * Starts at the default code from GmmeConstants, so a game that never sets it still sends a
     * code.
     */
    private String countryCode = GmmeConstants.DEFAULT_COUNTRY_CODE;

    /**
     * False by default; the log path, size, count and level are kept either way.
     */
    private boolean logEnable;

    private String logPath;

    /**
     * The log size, count and level start from GmmeConstants.LogConfig defaults, so a game may set
     * only those it wants changed.
     */
    private int logSize = GmmeConstants.LogConfig.DEFAULT_LOG_FILE_SIZE;

    private int logFileCount = GmmeConstants.LogConfig.DEFAULT_LOG_COUNT;

    private int logLevel = GmmeConstants.LogConfig.DEFAULT_LOG_LEVEL;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAgcAppId() {
        return agcAppId;
    }

    public void setAgcAppId(String agcAppId) {
        this.agcAppId = agcAppId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getCpAccessToken() {
        return cpAccessToken;
    }

    public void setCpAccessToken(String cpAccessToken) {
        this.cpAccessToken = cpAccessToken;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public int getLogSize() {
        return logSize;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public int getLogFileCount() {
        return logFileCount;
    }

    public void setLogFileCount(int logFileCount) {
        this.logFileCount = logFileCount;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
