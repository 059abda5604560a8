/*
 * Holds one text message: its chat type, receiver and sender ids, content and time, plus a code
 * and error message. The setters store values unchecked, so unset fields stay 0 or null.
 */
package com.huawei.game.gmme.model;

/**
 * A text message sent or received in an IM channel.
 */
public class Message {
    private int chatType;

    private String recvId;

    private String content;

    private String senderId;

    /**
     * A long set by the caller; this class fixes no unit.
     */
    private long time;

    /**
     * Carried with errMsg on the same message, so one object can report a send's outcome together
     * with its content.
     */
    private int code;

    private String errMsg;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getRecvId() {
        return recvId;
    }

    public void setRecvId(String recvId) {
        this.recvId = recvId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
