/*
 * Request bean that pairs a method name with the SignCondition list to send, both filled through
 * its Builder.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignCondition;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

import java.util.List;

public class SignAgreementRequest extends RequestBean {
    @ParamField
    private String method;

    @ParamField
    private List<SignCondition> conditions;

    public String getMethod() {
        return method;
    }

    public static class Builder {
        private final SignAgreementRequest request = new SignAgreementRequest();

        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        /**
         * Holds the caller's list object itself, so edits to that list after build still change
         * the request.
         */
        public Builder setConditions(List<SignCondition> conditions) {
            request.conditions = conditions;
            return this;
        }

        public SignAgreementRequest build() {
            return request;
        }
    }
}
