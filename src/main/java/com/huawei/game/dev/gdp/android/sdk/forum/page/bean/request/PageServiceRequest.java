/*
 * Carries the parameters of the page-config request. A private constructor copies the four values
 * gathered by the nested Builder, and a getter exposes each field marked for request
 * serialization; the access token is also flagged at privacy level.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 获取个性化页面请求
 */
public class PageServiceRequest extends RequestBean {

    /**
     * 默认请求方法
     */
    public static final String DEFAULT_METHOD = "client.pms.page.config.get";

    /**
     * 对应方法
     */
    @ParamField
    private String method;

    /**
     * cp tokenID
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String cpAccessToken;

    /**
     * 客户端ID
     */
    @ParamField
    private String clientId;

    /**
     * 请求页面类型
     */
    @ParamField
    private int showType;

    /**
     * Only reachable through Builder.build(), so every instance starts from whatever the builder
     * held: strings that were never set stay null and showType stays 0.
     */
    private PageServiceRequest(Builder builder) {
        method = builder.method;
        showType = builder.showType;
        cpAccessToken = builder.cpAccessToken;
        clientId = builder.clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCpAccessToken() {
        return cpAccessToken;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * 任一必填字段为空时返回true
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats both null and "" as empty, so a request built without
        // setMethod, for example, makes this return true; showType is not checked.
        return TextUtils.isEmpty(getMethod()) || TextUtils.isEmpty(getCpAccessToken())
            || TextUtils.isEmpty(getClientId());
    }

    public String getMethod() {
        return method;
    }

    /**
     * 构建PageServiceRequest
     */
    public static final class Builder {
        private int showType;

        private String method;

        private String clientId;

        private String cpAccessToken;

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setCpAccessToken(String cpAccessToken) {
            this.cpAccessToken = cpAccessToken;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current values, so the builder can be
         * changed and reused for another request.
         */
        public PageServiceRequest build() {
            return new PageServiceRequest(this);
        }
    }
}
