/*
 * Holds the client-credentials parameters for an AGC authorization call: client id, client secret
 * and grant type, each sent under the snake_case name given by @ParamName. The builder gathers
 * values, and build() copies them through the setters. DEFAULT_GRANT_TYPE offers the ready value
 * for grantType.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * Agc授权请求参数
 */
public class AgcAuthRequest extends RequestBean {

    /**
     * Agc请求授权默认授权类型
     */
    public static final String DEFAULT_GRANT_TYPE = "client_credentials";

    @ParamField
    @ParamName("client_id")
    private String clientId;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    @ParamName("client_secret")
    private String clientSecret;

    @ParamField
    @ParamName("grant_type")
    private String grantType;

    private int useJwt;

    /**
     * Copies builder values through the public setters; any string field not given to the builder
     * arrives as null.
     */
    private AgcAuthRequest(AgcAuthRequestBuilder builder) {
        setGrantType(builder.grantType);
        setClientId(builder.clientId);
        setClientSecret(builder.clientSecret);
        setUseJwt(builder.useJwt);
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setUseJwt(int useJwt) {
        this.useJwt = useJwt;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Agc授权请求参数的Builder类
     */
    public static final class AgcAuthRequestBuilder {
        private String clientId;
        private String clientSecret;
        private String grantType;
        private int useJwt;

        public AgcAuthRequestBuilder() {
        }

        public AgcAuthRequestBuilder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public AgcAuthRequestBuilder clientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public AgcAuthRequestBuilder grantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can be
         * changed and reused between builds.
         */
        public AgcAuthRequest build() {
            return new AgcAuthRequest(this);
        }
    }
}
