/*
 * JSON bean setting a flag on one conversation. The conversation id and the flag are both strings.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SetConversationDistrubFlagRequest extends JsonBean {
    private String covId_;

    private String flag_;

    public SetConversationDistrubFlagRequest() {
    }

    /**
     * The flag is a string, so no value range is checked here; the conversation id is the first
     * argument.
     */
    public SetConversationDistrubFlagRequest(String covId, String flag) {
        this.covId_ = covId;
        this.flag_ = flag;
    }

    public String getCovId() {
        return covId_;
    }

    public void setCovId(String covId) {
        this.covId_ = covId;
    }

    public String getFlag() {
        return flag_;
    }

    public void setFlag(String flag) {
        this.flag_ = flag;
    }
}
