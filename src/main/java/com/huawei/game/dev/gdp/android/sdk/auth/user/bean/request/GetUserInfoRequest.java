/*
 * Carries the parameters for a user-info lookup: an access token, a service method sent as nsp_svc
 * with OPEN_USER_INFO_METHOD as its ready value, and a getNickName parameter. The builder collects
 * all three, and build() fixes them in a request that has no setters.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.user.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 获取userInfo请求参数
 */
public class GetUserInfoRequest extends RequestBean {
    /**
     * 获取OpenUserInfo默认方法
     */
    public static final String OPEN_USER_INFO_METHOD = "GOpen.User.getInfo";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    @ParamName("access_token")
    private String accessToken;

    @ParamField
    @ParamName("nsp_svc")
    private String method;

    @ParamField
    private String getNickName;

    /**
     * Copies the builder's values without checking them, so a missing token or method stays null.
     */
    private GetUserInfoRequest(GetUserInfoRequestBuilder builder) {
        this.method = builder.method;
        this.accessToken = builder.accessToken;
        this.getNickName = builder.getNickName;
    }

    public String getNickName() {
        return getNickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMethod() {
        return method;
    }

    /**
     * 获取userInfo请求参数的Builder类
     */
    public static final class GetUserInfoRequestBuilder {
        private String accessToken;
        private String method;
        private String getNickName;

        public GetUserInfoRequestBuilder() {
        }

        public GetUserInfoRequestBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GetUserInfoRequestBuilder getNickName(String getNickName) {
            this.getNickName = getNickName;
            return this;
        }

        public GetUserInfoRequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public GetUserInfoRequest build() {
            return new GetUserInfoRequest(this);
        }
    }
}
