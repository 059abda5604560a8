/*
 * Holds the connection settings the request library reads through FLRequestConfigService: server
 * URL, app id, client version and service country. createLayoutConfig fills them through the
 * builder from GlobalConfig, PgsMomentCache and DeviceUtil. The remaining interface methods return
 * fixed values. BaseRequest.populateFields reads this object's page size, country, client version
 * and server URL when it fills a request.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flrequest.api.FLRequestConfigService;
import com.huawei.flrequest.impl.bean.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.support.DeviceUtil;
import com.huawei.game.dev.gdp.android.sdk.support.GlobalConfig;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import java.util.Map;

/**
 * 请求参数配置
 */
public class PageRequestConfig implements FLRequestConfigService {
    private String serverUrl;

    private Map<String, String> requestHeaders;

    private String appId;

    private String serviceCountry;

    private String clientVersion;

    private PageRequestConfig(PageRequestConfigBuilder builder) {
        this.serverUrl = builder.serverUrl;
        this.requestHeaders = builder.requestHeaders;
        this.appId = builder.appId;
        this.serviceCountry = builder.serviceCountry;
        this.clientVersion = builder.clientVersion;
    }

    public static PageRequestConfigBuilder newBuilder() {
        return new PageRequestConfigBuilder();
    }

    /**
     * Reads the layout service address, the cached app id and the device country at the moment of
     * the call and stores them as strings. Later changes in the cache or device settings are not
     * reflected in a config already built.
     */
    public static PageRequestConfig createLayoutConfig() {
        return PageRequestConfig.newBuilder()
                .setServerUrl(GlobalConfig.getGrsUrl("LAYOUTSERVICE"))
                .setAppId(PgsMomentCache.getInstance().getAppId())
                .setClientVersion(String.valueOf(130501301))
                .setServiceCountry(DeviceUtil.getCountry()).build();
    }

    @Override
    @NonNull
    public String getServerUrl() {
        return this.serverUrl;
    }

    @Override
    @NonNull
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getClientVersion() {
        return this.clientVersion;
    }

    @Override
    public String getServiceCountry() {
        return this.serviceCountry;
    }

    @Override
    @Nullable
    public Map<String, String> getRequestHeader() {
        return this.requestHeaders;
    }

    /**
     * Fixed at 15; BaseRequest sends this value as the pageSize form field.
     */
    @Override
    public int getPageSize() {
        return 15;
    }

    @Override
    public long getCacheExpireTime() {
        return 0L;
    }

    @Override
    public Map<String, String> getDeviceInfo() {
        return null;
    }

    @Override
    public String getCustomParam(RequestBean requestBean) {
        return "";
    }

    /**
     * Each setter returns the builder so calls can be chained. build copies the current field
     * values into a new config, so one builder can produce several configs.
     */
    public static final class PageRequestConfigBuilder {
        private String serverUrl;

        private Map<String, String> requestHeaders;

        private String appId;

        private String serviceCountry;

        private String clientVersion;

        public PageRequestConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PageRequestConfigBuilder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public PageRequestConfigBuilder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public PageRequestConfigBuilder setServiceCountry(String serviceCountry) {
            this.serviceCountry = serviceCountry;
            return this;
        }

        public PageRequestConfig build() {
            return new PageRequestConfig(this);
        }
    }
}
