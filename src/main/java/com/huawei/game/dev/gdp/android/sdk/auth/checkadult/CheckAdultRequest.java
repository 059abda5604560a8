/*
 * Builds the request body for the adult-status check. The builder collects a method name, and
 * build() copies it into the request, whose only @ParamField is that method. CheckAdultService
 * sets the method to DEFAULT_METHOD and serializes the request to JSON as the POST body.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

/**
 * 检查用户是否成年请求
 */
public class CheckAdultRequest extends RequestBean {

    /**
     * 检查用户是否成年请求默认称呼
     */
    public static final String DEFAULT_METHOD = "client.gdps.adult.check";

    @ParamField
    private String method;

    /**
     * Private, so instances come only from the builder; a builder whose method was never set
     * produces a request with a null method.
     */
    private CheckAdultRequest(CheckAdultRequestBuilder builder) {
        setMethod(builder.method);
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * 检查用户是否成年请求Builder
     */
    public static final class CheckAdultRequestBuilder {
        private String method;

        public CheckAdultRequestBuilder() {
        }

        public CheckAdultRequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public CheckAdultRequest build() {
            return new CheckAdultRequest(this);
        }
    }
}
