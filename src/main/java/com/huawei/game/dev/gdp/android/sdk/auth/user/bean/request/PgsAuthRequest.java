/*
 * Carries the parameters for the PGS login call: client id, CP access token, account access token,
 * method and service name, each a @ParamField sent under its own field name. DEFAULT_METHOD and
 * DEFAULT_SERVICE_NAME give the ready values for method and serviceName. The builder collects
 * values, and build() passes them through the setters. isValid lets a caller check the required
 * fields before sending, and both tokens carry PRIVACY-level @Secured marks.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * pgs授权请求参数
 */
public class PgsAuthRequest extends RequestBean {
    /**
     * pgs请求授权默认方法
     */
    public static final String DEFAULT_METHOD = "client.gdps.hwaccesstoken.login";

    /**
     * pgs请求授权默认服务名
     */
    public static final String DEFAULT_SERVICE_NAME = "gameCenter.gameDevPlayerMoment";

    @ParamField
    private String clientId;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String cpAccessToken;

    @ParamField
    private String method;

    @ParamField
    private String serviceName;

    /**
     * Secured like cpAccessToken, but isValid does not check it, so it may be empty without
     * affecting that result.
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String hwAccountAccessToken;

    /**
     * Each setter writes its own field, so the order of these calls does not matter.
     */
    private PgsAuthRequest(PgsAuthRequestBuilder builder) {
        setMethod(builder.method);
        setCpAccessToken(builder.cpAccessToken);
        setHwAccountAccessToken(builder.hwAccountAccessToken);
        setServiceName(builder.serviceName);
        setClientId(builder.clientId);
    }

    public String getClientId() {
        return clientId;
    }

    public String getCpAccessToken() {
        return cpAccessToken;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCpAccessToken(String cpAccessToken) {
        this.cpAccessToken = cpAccessToken;
    }

    public void setHwAccountAccessToken(String hwAccountAccessToken) {
        this.hwAccountAccessToken = hwAccountAccessToken;
    }

    /**
     * 检查必填请求参数是否缺失
     *
     * @return 任一必填参数为空时返回true，否则返回false
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. Example: a request with method,
        // cpAccessToken and serviceName set but no clientId returns true, and one with all four
        // set returns false.
        return TextUtils.isEmpty(getMethod()) || TextUtils.isEmpty(getCpAccessToken())
                || TextUtils.isEmpty(getServiceName()) || TextUtils.isEmpty(getClientId());
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Pgs请求授权参数的Builder类
     */
    public static final class PgsAuthRequestBuilder {
        private String clientId;
        private String cpAccessToken;
        private String hwAccountAccessToken;
        private String method;
        private String serviceName;

        public PgsAuthRequestBuilder() {
        }

        public PgsAuthRequestBuilder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public PgsAuthRequestBuilder cpAccessToken(String cpAccessToken) {
            this.cpAccessToken = cpAccessToken;
            return this;
        }

        public PgsAuthRequestBuilder hwAccountAccessToken(String hwAccountAccessToken) {
            this.hwAccountAccessToken = hwAccountAccessToken;
            return this;
        }

        public PgsAuthRequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public PgsAuthRequestBuilder serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        /**
         * build() checks nothing; call isValid on the result to detect missing fields.
         */
        public PgsAuthRequest build() {
            return new PgsAuthRequest(this);
        }
    }
}
