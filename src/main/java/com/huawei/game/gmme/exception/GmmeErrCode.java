/*
 * Defines the numeric error codes reported to callers, each constant carrying one fixed int that
 * is set by its constructor and can be read either from the public field or through getCode(). The
 * shown values fall into bands by constant: 0 for success, -1 for internal failure, 1002 for bad
 * parameters, 3xxx for audio messages and voice-to-text, 4001 and 5004 for auth and service state,
 * 6xxx for rooms, 7xxx for RTC and IM internals, 9001 for network, and six-digit values for IM
 * channel and message errors. GameIMEngineImpl passes getCode() to the event handler together with
 * the constant's name from toString().
 */
package com.huawei.game.gmme.exception;

/**
 * Enumeration of GMME error codes
 */
public enum GmmeErrCode {
    /**
     * 正常
     */
    SUCCESS(0),

    /**
     * 内部错误码
     */
    INNER_ERR(-1),

    /**
     * 参数无效
     */
    PARAM_INVALID(1002),

    /**
     * 语音转文字不可用
     */
    VOICE_TO_TEXT_FEATURE_DISABLE(3011),

    /**
     * 语音转文字失败
     */
    VOICE_TO_TEXT_FAILED(3012),

    /**
     * WebSocket未建立连接
     */
    WEBSOCKET_NOT_CONNECTED_ERROR(3013),

    /**
     * 第三方调用异常
     */
    VOICE_TO_TEXT_THIRD_INVOKE_ERROR(3015),

    /**
     * 不支持屏蔽自己
     */
    NOT_SUPPORT_MUTE_YOURSELF(3018),

    /**
     * 上一条录制消息未结束
     */
    AUDIO_MSG_RECORDING_LAST_UNFINISHED(3026),

    /**
     * 上一条播放消息未结束
     */
    AUDIO_MSG_PLAY_LAST_UNFINISHED(3029),

    /**
     * 录制消息未结束
     */
    AUDIO_MSG_RECORD_UNFINISHED(3033),

    /**
     * 当前播放消息未结束
     */
    AUDIO_MSG_PLAY_CURRENT_UNFINISHED(3035),

    /**
     * 鉴权失败
     */
    GXE_AUTH_FAIL(4001),

    /**
     * GMME服务未启用服务时返回这个错误码
     */
    SERVICE_NOT_ENABLE(5004),

    /**
     * 成员已经离线
     */
    PLAYER_ALREADY_OFFLINE(6003),

    /**
     * 成员不在房间
     */
    PLAYER_IS_NOT_IN_THE_ROOM(6004),

    /**
     * 房间不存在
     */
    ROOM_NOT_EXIST(6005),

    /**
     * 超过多房间模式成员合法房间数量
     */
    NOT_MULTI_ROOM_MODE_ONLY_IN_ONE_ROOM(6006),

    /**
     * 超过成员允许入房的个数
     */
    PLAYER_ENTER_ROOM_COUNT_EXCEED_LIMIT(6007),

    /**
     * 房间成员数量超过限制
     */
    JOINER_COUNT_EXCEED_LIMIT(6008),

    /**
     * 成员已经在房间中
     */
    PLAYER_ALREADY_IN_THE_ROOM(6009),

    /**
     * 发送成员不存在
     */
    PLAYER_NOT_EXIST(6010),

    /**
     * 跨服房间人员数量超过上限
     */
    JOINER_COUNT_IN_NATION_ROOM_ALREADY_MAXIMUM(6011),

    /**
     * 跨服房间成员个数超出限制
     */
    PLAYER_COUNT_IN_NATION_ROOM_ALREADY_MAXIMUM(6012),

    /**
     * 单个成员创建跨服房间数超过限制
     */
    NATION_ROOM_COUNT_ALREADY_MAXIMUM(6013),

    /**
     * 房间类型不匹配
     */
    ROOM_TYPE_NOT_MATCH(6014),

    /**
     * 申请消息文件上传权限失败
     */
    APPLY_FILE_UPLOAD_FAILED(6015),

    /**
     * 申请消息文件下载权限失败
     */
    APPLY_FILE_DOWNLOAD_FAILED(6016),

    /**
     * RTC内部错误
     */
    RTC_INNER_ERR(7001),

    /**
     * IM内部错误
     */
    IM_INNER_ERR(7002),

    /**
     * 网络异常
     */
    NET_ERROR(9001),

    /**
     * 消息发送错误
     */
    IM_ERR_SEND_MSG_FAILED(100001),

    /**
     * 消息含有敏感词
     */
    IM_ERR_SEND_MSG_SENSITIVE(100002),

    /**
     * 未启用服务
     */
    IM_ERR_IM_NOT_ENABLED(110004),

    /**
     * 加入群失败
     */
    IM_ERR_JOIN_CHANNEL_FAILED(110030),

    /**
     * 群不存在
     */
    IM_ERR_CHANNEL_NOT_EXIST(110040),

    /**
     * 群个数达到上限
     */
    IM_ERR_CHANNELS_JOINED_EXCEED_LIMIT(110042),

    /**
     * 该群成员已存在
     */
    IM_ERR_PLAYER_ALREADY_EXIST(110043),

    /**
     * 离开群失败
     */
    IM_ERR_LEAVE_CHANNEL_FAILED(110050),

    /**
     * 解散群失败
     */
    IM_ERR_DISMISS_CHANNEL_FAILED(110060);

    /**
     * The field is public and final, so callers may read it directly. Every value listed here is
     * distinct, but nothing maps an int back to a constant, so new entries must keep that by hand.
     */
    public final int code;

    /**
     * Enum constructors are implicitly private and run once per constant when the enum is first
     * loaded.
     */
    GmmeErrCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same value as the public field, so either form can be used interchangeably.
     */
    public int getCode() {
        return code;
    }
}
