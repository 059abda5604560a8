/*
 * Request bean whose four @ParamField fields have no setters; the nested Builder is what fills
 * them.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * Which agreement to ask about: its type, country, version and branch.
 */
public class QueryCondition extends BaseBean {
    /**
     * Fields left unset keep Java defaults: 0 for the type and version, null for country and
     * branchId.
     */
    @ParamField
    private int agreementType;

    @ParamField
    private String country;

    @ParamField
    private long version;

    @ParamField
    private String branchId;

    /**
     * Setters write into one shared instance that build returns as it is, so setting a value after
     * build, or calling build twice, affects the same object.
     */
    public static class Builder {
        private final QueryCondition condition = new QueryCondition();

        public Builder setAgreementType(int agreementType) {
            condition.agreementType = agreementType;
            return this;
        }

        public Builder setCountry(String country) {
            condition.country = country;
            return this;
        }

        public Builder setVersion(long version) {
            condition.version = version;
            return this;
        }

        public Builder setBranchId(String branchId) {
            condition.branchId = branchId;
            return this;
        }

        public QueryCondition build() {
            return condition;
        }
    }
}
