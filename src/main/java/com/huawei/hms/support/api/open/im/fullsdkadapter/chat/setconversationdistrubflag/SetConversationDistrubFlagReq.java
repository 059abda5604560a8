/*
 * Only a namespace. SetConversationDistrubFlagBody carries a conversation id and a String flag and
 * has setters only.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.setconversationdistrubflag;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SetConversationDistrubFlagReq {
    public static class SetConversationDistrubFlagBody extends JsonBean {
        private String covId_;

        private String flag_;

        public void setCovId(String covId) {
            this.covId_ = covId;
        }

        public void setFlag(String flag) {
            this.flag_ = flag;
        }
    }
}
