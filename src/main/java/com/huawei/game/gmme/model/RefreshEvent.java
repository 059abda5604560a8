/*
 * Holds one shared instance recording which heartbeat is due, for which room, and when the last
 * one started. The fields are volatile, so a write from one thread is seen by the next read on
 * another.
 */
package com.huawei.game.gmme.model;

import com.huawei.game.common.constants.GmmeConstants;

/**
 * Which heartbeat is due (login or room), for which room, and when the last one succeeded.
 */
public class RefreshEvent {
    private static final RefreshEvent INSTANCE = new RefreshEvent();

    private volatile long heartStartTime;

    private volatile String roomId;

    /**
     * Starts as the login heartbeat, so a room id is not needed before the first switch.
     */
    private volatile Integer eventType = GmmeConstants.EventType.LOGIN_HEARTBEAT;

    public static RefreshEvent getInstance() {
        return INSTANCE;
    }

    public long getHeartStartTime() {
        return heartStartTime;
    }

    public void setHeartStartTime(long heartStartTime) {
        this.heartStartTime = heartStartTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Unboxes eventType, so after setEventType(null) this throws NullPointerException.
     */
    public int getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }
}
