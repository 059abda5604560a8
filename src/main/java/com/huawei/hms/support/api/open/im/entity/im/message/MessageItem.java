/*
 * Base message entity holding the fields common to all message types. It is either filled from a
 * MessageBuilder or left at its defaults by the no-argument constructor. The builder constructor
 * copies the session fields and stamps a creation time and a client-generated id. Subclasses set
 * the content type and extend checkNecessaryParam, calling up to this class's chat type and
 * receiver checks before adding their own.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.impl.JsonBean;
import com.huawei.hms.support.api.open.im.util.StanzaIdUtil;

/**
 * Message Entity is the basic class of a message
 */
public class MessageItem extends JsonBean {

    protected static final IMException PARAM_EXCEPTION = new IMException(907134002, "invalid param. ");

    private boolean isOfflineMsg_ = false;
    /**
     * -1 marks a value not yet set; the builder constructor overwrites chatType_, and subclasses
     * overwrite msgContentType_ (1 for text, 5 for video).
     */
    protected int chatType_ = -1;
    protected int msgContentType_ = -1;
    // 消息状态
    protected int msgStatus_ = -1;
    // 发送过程中msg状态
    protected int sendMsgStatus_ = -1;
    // 会话标识id
    protected String belongGroupId_;
    // 消息所属时间
    protected String msgDate_;
    // 接收方账号
    protected String receiverId_;
    // 发送方账号
    protected String senderId_;
    // 消息id,唯一标识
    protected String msgId_;
    protected String msgSeq_;
    protected String referTo_;
    // 扩展内容
    protected String extraInfo_;
    protected String sendModuleName_;
    protected int sendFailReason_ = -1;
    protected String ts_;
    protected String cVersion_;

    /**
     * Leaves every field at its default, for example chatType_ at -1, and runs no checks.
     */
    public MessageItem() {
    }

    protected MessageItem(MessageBuilder builder) {
        this.chatType_ = builder.chatType;
        this.receiverId_ = builder.receiverId;
        this.referTo_ = builder.referTo;
        this.extraInfo_ = builder.extraInfo;
        // Creation time in milliseconds as a decimal string; for example, 12345 ms is stored as
        // "12345".
        this.msgDate_ = String.valueOf(System.currentTimeMillis());
        // 客户端生成发送消息唯一标识
        this.msgId_ = StanzaIdUtil.newStanzaId();
    }

    private void checkChatType() throws IMException {
        // Only chat types 1 and 2 are accepted; the default -1 or any other value fails with
        // INVALID_PARAM and a reason appended to the error message.
        if (chatType_ != 1 && chatType_ != 2) {
            IMException imException = new IMException(ErrorCode.INVALID_PARAM);
            imException.setErrorMsg(imException.getErrorMsg() + " chatType is invalid.");
            throw imException;
        }
    }

    private void checkReceiverId() throws IMException {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(receiverId_)) {
            IMException imException = new IMException(ErrorCode.INVALID_PARAM);
            imException.setErrorMsg(imException.getErrorMsg() + " receiverId is empty.");
            throw imException;
        }
    }

    /**
     * Subclasses override this and call it first, so a validated item has a valid chat type and a
     * non-empty receiver before subclass checks run; this class's own constructor does not call
     * it.
     */
    protected void checkNecessaryParam() throws IMException {
        checkChatType();
        checkReceiverId();
    }

    /**
     * get belongGroupId
     */
    public String getBelongGroupId() {
        return belongGroupId_;
    }

    public int getChatType() {
        return chatType_;
    }

    /**
     * get extraInfo
     */
    public String getExtraInfo() {
        return extraInfo_;
    }

    /**
     * get message content type
     */
    public int getMsgContentType() {
        return msgContentType_;
    }

    /**
     * get message date
     */
    public String getMsgDate() {
        return msgDate_;
    }

    /**
     * get msgId
     */
    public String getMsgId() {
        return msgId_;
    }

    /**
     * get msgSeq
     */
    public String getMsgSeq() {
        return msgSeq_;
    }

    /**
     * get msgStatus
     */
    public int getMsgStatus() {
        return msgStatus_;
    }

    /**
     * get receiverId
     */
    public String getReceiverId() {
        return receiverId_;
    }

    /**
     * get referTo
     */
    public String getReferTo() {
        return referTo_;
    }

    /**
     * get sendFailReason
     */
    public int getSendFailReason() {
        return sendFailReason_;
    }

    /**
     * get sendModuleName
     */
    public String getSendModuleName() {
        return sendModuleName_;
    }

    /**
     * get sendMsgStatus
     */
    public int getSendMsgStatus() {
        return sendMsgStatus_;
    }

    /**
     * get senderId
     */
    public String getSenderId() {
        return senderId_;
    }

    public String getTs() {
        return ts_;
    }

    public String getcVersion() {
        return cVersion_;
    }

    public boolean isOfflineMsg() {
        return isOfflineMsg_;
    }

    public void setBelongGroupId(String belongGroupId) {
        this.belongGroupId_ = belongGroupId;
    }

    /**
     * set msgId
     */
    public void setMsgId(String msgId) {
        // Replaces the generated id, with no check that the new one is non-empty.
        this.msgId_ = msgId;
    }

    /**
     * set sendMsgStatus
     */
    public void setSendMsgStatus(int sendMsgStatus) {
        this.sendMsgStatus_ = sendMsgStatus;
    }

}
