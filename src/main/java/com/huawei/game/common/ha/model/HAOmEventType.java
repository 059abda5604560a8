/*
 * Lists the maintenance event codes that EventReportParam's OM builders copy into its eventType
 * field through getType. Each constant carries only its fixed int value, and within each commented
 * group the codes share their leading digits and rise by one per member.
 */
package com.huawei.game.common.ha.model;

public enum HAOmEventType {

    /**
     * Game process life cycle
     */
    CREATE(20101001),
    DESTROY(20101002),
    CRASH(20101003),

    /**
     * Room management business
     */
    JOIN_TEAM_ROOM(20102001),
    JOIN_NATIONAL_ROOM(20102002),
    LEAVE_ROOM(20102003),
    SWITCH_ROOM(20102004),
    TRANSFER_OWNER(20102005),
    FORBID_PLAYER(20102006),
    FORBID_ALL_PLAYERS(20102007),
    MUTE_PLAYER(20102008),
    MUTE_ALL_PLAYERS(20102009),
    GET_ROOM(20102010),
    RTC_ERROR(20102011),
    PLAY_CLIP_ERROR(20102012),

    /**
     * Audio message business
     */
    AUDIO_TO_TEXT(20103001),
    UPLOAD_AUDIO_MSG(20103002),
    DOWNLOAD_AUDIO_MSG(20103003),
    RECORD_AUDIO_MSG(20103004),
    PLAY_AUDIO_MSG(20103005),

    /**
     * Im Channel Business
     */
    JOIN_GROUP_CHANNEL(20104001),
    LEAVE_CHANNEL(20104002),
    GET_CHANNEL_INFO(20104003),
    SEND_TEXT_MSG(20104004),
    RECEIVED_TEXT_MSG(20104005),
    IM_LOGIN_EXCEPTION(20104006),
    IM_EXCEPTION(20104007),

    /**
     * Http exception monitoring
     */
    HTTP_EXCEPTION(20120001);


    /**
     * Only this number reaches EventReportParam, so two constants with equal values could not be
     * told apart in a report.
     */
    public final int type;

    HAOmEventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
