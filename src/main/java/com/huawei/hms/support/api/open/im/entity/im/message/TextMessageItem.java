/*
 * Text message entity (content type 1) whose builder constructor copies the text and the optional
 * reply sequence, then validates chat type, receiver and non-empty content, so a builder cannot
 * produce an invalid text item.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.IMException;

public class TextMessageItem extends MessageItem {

    // 消息内容
    private String content_;

    // 引用消息序列
    private String replyMsgSeq_;

    public TextMessageItem() {
    }

    protected TextMessageItem(MessageBuilder builder) throws IMException {
        super(builder);
        this.content_ = builder.content;
        this.replyMsgSeq_ = builder.replyMsgSeq;
        // text content type
        this.msgContentType_ = 1;
        // Runs after content_ is assigned because checkContent reads it; the override is final, so
        // this constructor call cannot dispatch to a further subclass.
        checkNecessaryParam();
    }

    private void checkContent() throws IMException {
        if (TextUtils.isEmpty(content_)) {
            IMException imException = new IMException(ErrorCode.INVALID_PARAM);
            imException.setErrorMsg(imException.getErrorMsg() + " content is invalid.");
            throw imException;
        }
    }

    @Override
    protected final void checkNecessaryParam() throws IMException {
        super.checkNecessaryParam();
        checkContent();
    }

    /**
     * get content
     */
    public String getContent() {
        return content_;
    }

    public String getReplyMsgSeq() {
        return replyMsgSeq_;
    }

    /**
     * set content
     */
    public void setContent(String content) {
        this.content_ = content;
    }

    public void setReplyMsgSeq(String replyMsgSeq) {
        this.replyMsgSeq_ = replyMsgSeq;
    }

}
