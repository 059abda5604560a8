/*
 * Request bean that pairs a method name with a list of QueryCondition, both filled through the
 * nested Builder; only method can be read back.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.QueryCondition;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;

import java.util.List;

public class QueryAgreementRequest extends RequestBean {
    @ParamField
    private String method;

    @ParamField
    private List<QueryCondition> conditions;

    public String getMethod() {
        return method;
    }

    public static class Builder {
        private final QueryAgreementRequest request = new QueryAgreementRequest();

        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        /**
         * Keeps the caller's list object itself, so later edits to that list change what the
         * request carries.
         */
        public Builder setConditions(List<QueryCondition> conditions) {
            request.conditions = conditions;
            return this;
        }

        public QueryAgreementRequest build() {
            return request;
        }
    }
}
