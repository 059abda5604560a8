package com.huawei.game.gmme.handler;

import com.huawei.game.gmme.model.LocalAudioClipStateInfo;
import com.huawei.game.gmme.model.Message;
import com.huawei.game.gmme.model.VolumeInfo;

import java.util.List;

/**
 * Game-MME event callback interfaces
 */
public interface IGameMMEEventHandler {

    /**
     * On audio msg clip callback
     *
     * @param localAudioClipStateInfo localAudioClipStateInfo
     */
    void onAudioClipStateChangedNotify(LocalAudioClipStateInfo localAudioClipStateInfo);

    /**
     * Notify create result callback
     *
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onCreate(int errCode, String errMsg);

    /**
     * Notify destroy result callback
     *
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onDestroy(int errCode, String errMsg);

    /**
     * On audio msg download file callback
     *
     * @param msgId msgId
     * @param localPath localPath
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onDownloadAudioMsgFile(String msgId, String localPath, int errCode, String errMsg);

    /**
     * On forbid all player callback
     *
     * @param channelId           channelId
     * @param playerIds          playerIds
     * @param forbidded forbidded
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onForbidAllPlayers(String channelId, List<String> playerIds, boolean forbidded, int errCode, String errMsg);

    /**
     * On forbid player callback
     *
     * @param channelId           channelId
     * @param playerId           playerId
     * @param forbidded forbidded
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onForbidPlayer(String channelId, String playerId, boolean forbidded, int errCode, String errMsg);

    /**
     * On forbidden by owner callback
     *
     * @param channelId  channelId
     * @param playerIds  playerId ids
     * @param forbidded forbidded
     */
    void onForbiddenByOwner(String channelId, List<String> playerIds, boolean forbidded);

    /**
     * Notify channel join result callback
     *
     * @param channelId      channelId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onJoinChannel(String channelId, int errCode, String errMsg);

    /**
     * On join national room callback
     *
     * @param channelId           channelId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onJoinNationalRoom(String channelId, int errCode, String errMsg);

    /**
     * On join team room callback
     *
     * @param channelId      channelId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onJoinTeamRoom(String channelId, int errCode, String errMsg);

    /**
     * Notify channel leave result callback
     *
     * @param channelId      channelId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onLeaveChannel(String channelId, int errCode, String errMsg);

    /**
     * On leave room callback
     *
     * @param channelId           channelId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onLeaveRoom(String channelId, int errCode, String errMsg);

    /**
     * On mute all player callback
     *
     * @param channelId           channelId
     * @param playerIds          playerIds
     * @param muted muted
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onMuteAllPlayers(String channelId, List<String> playerIds, boolean muted, int errCode, String errMsg);

    /**
     * On mute player callback
     *
     * @param channelId           channelId
     * @param playerId           playerId
     * @param muted muted
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onMutePlayer(String channelId, String playerId, boolean muted, int errCode, String errMsg);

    /**
     * On audio msg play callback
     *
     * @param msgId msgId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onPlayAudioMsg(String msgId, int errCode, String errMsg);

    /**
     * on player offline callback
     *
     * @param channelId           channelId
     * @param playerId           playerId
     */
    void onPlayerOffline(String channelId, String playerId);

    /**
     * on player online callback
     *
     * @param channelId channelId
     * @param playerId playerId
     */
    void onPlayerOnline(String channelId, String playerId);

    /**
     * On audio msg record callback
     *
     * @param msgId msgId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onRecordAudioMsg(String msgId, int errCode, String errMsg);

    /**
     * On receive message callback
     *
     * @param msg msg
     */
    void onRecvMsg(Message msg);

    /**
     * on remote mic state changed callback
     *
     * @param channelId channelId
     * @param playerId playerId
     * @param freeze freeze
     */
    void onRemoteMicroStateChanged(String channelId, String playerId, boolean freeze);

    /**
     * On send message callback
     *
     * @param msg msg
     */
    void onSendMsg(Message msg);

    /**
     * On speakers voice change callback
     *
     * @param speakers speakers
     */
    @Deprecated
    void onSpeakersDetection(List<String> speakers);

    /**
     * On speakers voice change callback
     *
     * @param volumeInfo volumeInfo
     */
    void onSpeakersDetectionEx(List<VolumeInfo> volumeInfo);

    /**
     * On switch room callback
     *
     * @param channelId      channelId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onSwitchRoom(String channelId, int errCode, String errMsg);

    /**
     * On transfer owner callback
     *
     * @param channelId           channelId
     * @param errCode errCode
     * @param errMsg msg
     */
    void onTransferOwner(String channelId, int errCode, String errMsg);

    /**
     * On audio msg upload file callback
     *
     * @param msgId msgId
     * @param localPath localPath
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onUploadAudioMsgFile(String msgId, String localPath, int errCode, String errMsg);

    /**
     * On audio msg voice to text callback
     *
     * @param msgId msgId
     * @param errCode errCode
     * @param errMsg errMsg
     */
    void onVoiceToText(String msgId, int errCode, String errMsg);
}
