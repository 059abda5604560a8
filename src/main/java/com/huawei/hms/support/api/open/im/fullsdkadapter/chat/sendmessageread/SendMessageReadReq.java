/*
 * Only a namespace. SendMessageReadBody carries the message id and user id of a read receipt and
 * has setters only.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.sendmessageread;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class SendMessageReadReq {
    public static class SendMessageReadBody extends JsonBean {
        private String msgId_;

        private String userId_;

        public void setMsgId(String msgId) {
            this.msgId_ = msgId;
        }

        public void setUserId(String userId) {
            this.userId_ = userId;
        }
    }
}
