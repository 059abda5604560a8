/*
 * Carries the parameters for a token-info lookup: an access token sent as access_token and a
 * service method sent as nsp_svc, with OPEN_TOKEN_INFO_METHOD as the ready value for the method.
 * Values enter only through the builder and cannot change afterwards, because the class has
 * getters but no setters.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 获取TokenInfo请求参数
 */
public class GetTokenInfoRequest extends RequestBean {

    /**
     * OpenTokenInfo默认方法
     */
    public static final String OPEN_TOKEN_INFO_METHOD = "huawei.oauth2.user.getTokenInfo";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    @ParamName("access_token")
    private String accessToken;

    @ParamField
    @ParamName("nsp_svc")
    private String method;

    /**
     * Assigns the fields directly rather than through setters; builder values that were never set
     * stay null.
     */
    private GetTokenInfoRequest(GetTokenInfoRequestBuilder builder) {
        this.method = builder.method;
        this.accessToken = builder.accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMethod() {
        return method;
    }

    /**
     * 获取TokenInfo请求参数的Builder类
     */
    public static final class GetTokenInfoRequestBuilder {
        private String accessToken;
        private String method;

        public GetTokenInfoRequestBuilder() {
        }

        public GetTokenInfoRequestBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GetTokenInfoRequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public GetTokenInfoRequest build() {
            return new GetTokenInfoRequest(this);
        }
    }
}
