package com.huawei.game.common.ha.model;

/**
 * Mutable carrier for one analytics event. haType picks the reporter in
 * HiAnalyticsService.onEvent, and eventType holds the numeric code of an HAOperateEventType or
 * HAOmEventType.
 */
public class EventReportParam {
    public int haType;
    public Integer code;
    public String msg;
    public int eventType;
    /**
     * No builder sets method; it is filled only through setMethod.
     */
    public String method;
    public String channelId;
    public String roomId;

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOperationParam(Integer code, String msg, HAOperateEventType eventType) {
        // Builders write into this same object and return it, so fields a builder does not touch
        // keep their earlier values. A reused instance can therefore carry a stale channelId or
        // roomId. A null eventType throws NullPointerException.
        this.code = code;
        this.msg = msg;
        // Operation events use OPERATION_TYPE; every buildOm* method uses OM_TYPE instead, and
        // that choice decides which reporter handles the event.
        this.haType = HAType.OPERATION_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOmHttpParam(Integer code, String msg, HAOmEventType eventType) {
        this.code = code;
        this.msg = msg;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOmImParam(Integer code, String msg, HAOmEventType eventType) {
        this.code = code;
        this.msg = msg;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOmRtcParam(Integer code, String msg, HAOmEventType eventType) {
        this.code = code;
        this.msg = msg;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOmAudioMsgParam(Integer code, String msg, HAOmEventType eventType) {
        this.code = code;
        this.msg = msg;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    // output will not be null
    public EventReportParam buildOmPlayClipParam(String msg, HAOmEventType eventType) {
        // code is never set here, so on a fresh instance it stays null.
        this.msg = msg;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param channelId Communication channel of the message
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOmImParam(Integer code, String msg, String channelId, HAOmEventType eventType) {
        this.code = code;
        this.msg = msg;
        // Only this overload and the roomId variant of buildOmRtcParam set a locating id; the
        // shorter overloads leave channelId and roomId as they were.
        this.channelId = channelId;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    /**
     * Assemble the event reporting param
     *
     * @param code Error code
     * @param msg Error Message
     * @param roomId Room the event belongs to
     * @param eventType Event type
     * @return EventReportParam
     */
    public EventReportParam buildOmRtcParam(Integer code, String msg, String roomId, HAOmEventType eventType) {
        this.code = code;
        this.msg = msg;
        this.roomId = roomId;
        this.haType = HAType.OM_TYPE.getType();
        this.eventType = eventType.getType();
        return this;
    }

    public int getHaType() {
        return haType;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMethod() {
        return method;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * The setters can pair any haType with any eventType; only the builders keep the two
     * consistent.
     */
    public void setHaType(int haType) {
        this.haType = haType;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
