/*
 * Request bean of six @ParamField fields with neither setters nor getters; the nested Builder is
 * how they get filled.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * One agreement the player agrees to (or not), in the player's country and language.
 */
public class SignCondition extends BaseBean {
    @ParamField
    private int agreementType;

    @ParamField
    private String country;

    @ParamField
    private String language;

    /**
     * Stays false unless setAgree(true) is called; other unset fields likewise keep their Java
     * defaults.
     */
    @ParamField
    private boolean agree;

    @ParamField
    private long version;

    @ParamField
    private String branchId;

    /**
     * Each setter mutates the single instance that build returns. The builder keeps that
     * reference, so a setter called after build still changes the condition already handed out.
     */
    public static class Builder {
        private final SignCondition condition = new SignCondition();

        public Builder setAgreementType(int agreementType) {
            condition.agreementType = agreementType;
            return this;
        }

        public Builder setCountry(String country) {
            condition.country = country;
            return this;
        }

        public Builder setLanguage(String language) {
            condition.language = language;
            return this;
        }

        public Builder setAgree(boolean agree) {
            condition.agree = agree;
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

        public SignCondition build() {
            return condition;
        }
    }
}
