package com.huawei.game.common.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.model.Channel;

import java.util.Date;
import java.util.List;

/**
 * Event notify request
 */
public class EventNotifyRequest extends BaseRequest {

    @Field("roomId")
    public String roomId;

    /**
     * Defaults to 0. getEventType unboxes this field, so it must never be left null when written
     * directly.
     */
    @Field("eventType")
    public Integer eventType = 0;

    /**
     * setEventStatus takes an Integer and unboxes it into this int, so passing null throws
     * NullPointerException.
     */
    @Field("eventStatus")
    public int eventStatus;

    @Field("eventTime")
    public Long eventTime;

    @Field("eventParameter")
    public String eventParameter;

    @Field("channelIds")
    public List<Channel> channelIds;

    /**
     * Every instance targets the event notify method. Callers do not set it.
     */
    public EventNotifyRequest() {
        this.setMethod("client.gmme.event.notify");
    }

    /**
     * Sets base info.
     *
     * @param id the roomId
     * @param type the eventType
     * @param status the eventStatus
     * @param parameter the eventParameter
     * @return the base info
     */
    public static EventNotifyRequest setBaseInfo(String id, Integer type, Integer status, String parameter) {
        // Both type and status are unboxed by their setters, so null for either throws
        // NullPointerException. eventTime is milliseconds since the epoch at build time.
        // channelIds stays null here.
        EventNotifyRequest eventRep = new EventNotifyRequest();
        eventRep.setRoomId(id);
        eventRep.setEventStatus(status);
        eventRep.setEventType(type);
        eventRep.setEventTime(new Date().getTime());
        eventRep.setEventParameter(parameter);
        return eventRep;
    }

    /**
     * Gets channelIds
     *
     * @return channelIds
     */
    public List<Channel> getChannelIds() {
        return channelIds;
    }

    /**
     * Gets eventParameter
     *
     * @return eventParameter
     */
    public String getEventParameter() {
        return eventParameter;
    }

    /**
     * Gets eventStatus
     *
     * @return eventStatus
     */
    public int getEventStatus() {
        return eventStatus;
    }

    /**
     * Gets eventTime
     *
     * @return eventTime
     */
    public Long getEventTime() {
        return eventTime;
    }

    /**
     * Gets eventType
     *
     * @return eventType
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Gets roomId
     *
     * @return roomId
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * Sets channelIds
     *
     * @param channelIds
     */
    public void setChannelIds(List<Channel> channelIds) {
        this.channelIds = channelIds;
    }

    /**
     * Sets eventParameter
     *
     * @param eventParameter
     */
    public void setEventParameter(String eventParameter) {
        this.eventParameter = eventParameter;
    }

    /**
     * Sets eventStatus
     *
     * @param eventStatus
     */
    public void setEventStatus(Integer eventStatus) {
        // Unboxing: null throws NullPointerException.
        this.eventStatus = eventStatus;
    }

    /**
     * Sets eventTime
     *
     * @param eventTime
     */
    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Sets eventType
     *
     * @param eventType
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Sets roomId
     *
     * @param roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
