package com.huawei.game.gmme;

import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.impl.GameMediaEngineImpl;
import com.huawei.game.gmme.internal.api.GameAudioEngine;
import com.huawei.game.gmme.internal.api.GameIMEngine;
import com.huawei.game.gmme.internal.api.GameVoiceEngine;
import com.huawei.game.gmme.model.AudioMsgFileInfo;
import com.huawei.game.gmme.model.ChannelInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.Room;
import com.huawei.game.gmme.model.VoiceParam;

/**
 * Game MediaEngine
 */
public abstract class GameMediaEngine {
    /**
     * GameAudioEngine
     */
    public static GameAudioEngine audioEngine;

    /**
     * GameVoiceEngine
     */
    public static GameVoiceEngine voiceEngine;

    /**
     * GameImEngine
     */
    public static GameIMEngine imEngine;

    /**
     * 创建Engine实例
     *
     * @param engineCreateParams engine创建参数
     * @param eventHandler       事件回调
     * @return GameMediaEngine
     */
    public static GameMediaEngine create(EngineCreateParams engineCreateParams, IGameMMEEventHandler eventHandler) {
        // Every call goes through the one GameMediaEngineImpl instance and returns whatever its
        // createEngine returns.
        return GameMediaEngineImpl.getInstance().createEngine(engineCreateParams, eventHandler);
    }

    /**
     * 销毁
     */
    public static void destroy() {
        // Teardown goes through the same instance that create used.
        GameMediaEngineImpl.getInstance().destroyEngine();
    }

    /**
     * 初始化语音子引擎
     *
     * @param gameVoiceEngine voiceEngine
     */
    public static void initVoiceRoom(GameVoiceEngine gameVoiceEngine) {
        // Replaces the shared static reference for all callers. The value is stored as given,
        // including null.
        GameMediaEngine.voiceEngine = gameVoiceEngine;
    }

    /**
     * 初始化音频子引擎
     *
     * @param gameAudioEngine audioEngine
     */
    public static void initAudioEngine(GameAudioEngine gameAudioEngine) {
        // Replaces the shared static reference for all callers. The value is stored as given,
        // including null.
        GameMediaEngine.audioEngine = gameAudioEngine;
    }

    /**
     * 初始化im子引擎
     *
     * @param imEngine imEngine
     */
    public static void initImEngine(GameIMEngine imEngine) {
        // The parameter shadows the static field, so the class name is needed to assign the field
        // and not the parameter.
        GameMediaEngine.imEngine = imEngine;
    }

    /**
     * 切换进入指定媒体房间
     *
     * @param binId 大区id
     */
    public abstract void switchRoom(String binId);

    /**
     * 加入大区指定房间
     *
     * @param binId  大区id
     * @param roomId 目标房间ID
     */
    public abstract void joinNationalRoom(String binId, int roomId);

    /**
     * 加入阵营频道
     *
     * @param roomId 指定频道ID
     */
    public abstract void joinGroupChannel(String roomId);

    /**
     * 加入组队房间
     *
     * @param roomId 指定的房间id
     */
    public abstract void joinTeamRoom(String roomId);

    /**
     * 离开指定频道
     *
     * @param roomId 指定频道id
     */
    public abstract void leaveChannel(String roomId);

    /**
     * 离开指定房间
     *
     * @param binId  大区id
     * @param roomId 房间id
     */
    public abstract void leaveRoom(String binId, String roomId);

    /**
     * 打开or关闭麦克风设备
     *
     * @param isEnabled 是否开麦
     */
    public abstract int enableMic(boolean isEnabled);

    /**
     * 开启指定频道中的音量检测
     *
     * @param roomId   频道id
     * @param interval 监测的频率值
     */
    public abstract void enableSpeakersDetection(String roomId, int interval);

    /**
     * 获取频道信息
     *
     * @param roomId 频道id
     */
    public abstract ChannelInfo getChannelInfo(String roomId);

    /**
     * 查询房间信息
     *
     * @param roomId 房间id
     * @return 房间信息
     */
    public abstract Room getRoom(String roomId);

    /**
     * 设置指定用户禁言
     *
     * @param roomId  房间id
     * @param openId  用户openId
     * @param mute    true/false 禁言/解禁言
     */
    public abstract void mutePlayer(String roomId, String openId,  boolean mute);

    /**
     * 设置房间玩家全员禁言/解禁言
     *
     * @param roomId  房间号
     * @param mute    true/false 禁言/解禁言
     */
    public abstract void muteAllPlayers(String roomId, boolean mute);

    /**
     * 房间用户移交房主
     *
     * @param roomId 房间id
     * @param openId 用户openId
     */
    public abstract void transferOwner(String roomId, String openId);

    /**
     * 房间用户禁止说话
     *
     * @param roomId  房间id
     * @param openId  用户openId
     * @param forbid  true/false 禁止/解除禁止说话
     */
    public abstract void forbidPlayer(String roomId, String openId, boolean forbid);

    /**
     * 房间所有用户禁止说话
     *
     * @param roomId  房间id
     * @param forbid  true/false 禁止/解除禁止说话
     */
    public abstract void forbidAllPlayers(String roomId, boolean forbid);

    /**
     * 播放指定本地音频片段
     *
     * @param localAudioInfo 本地音频片段信息
     * @return 启动状态 0-成功 负数表示失败
     */
    public abstract int playLocalAudioClip(LocalAudioInfo localAudioInfo);

    /**
     * 调整指定ID的本地音频片段音量。
     *
     * @param audioClipId 分配的音频文件片段ID。
     * @param volume      音量。
     * @return 0-成功 负数表示失败
     */
    public abstract int setVolumeOfLocalAudioClip(int audioClipId, int volume);

    /**
     * 暂停指定ID的本地音频文件片段的播放。
     *
     * @param audioClipId 分配的音频文件片段ID。
     * @return 0-成功 负数表示失败
     */
    public abstract int pauseLocalAudioClip(int audioClipId);

    /**
     * 暂停所有在播放的本地音频文件片段的播放
     *
     * @return 0-成功 负数表示失败
     */
    public abstract int pauseAllLocalAudioClips();

    /**
     * 恢复指定ID的音频文件片段的播放。
     *
     * @param audioClipId 分配的音频文件片段ID。
     * @return 0-成功 负数表示失败
     */
    public abstract int resumeLocalAudioClip(int audioClipId);

    /**
     * 恢复所有暂停的本地音频文件片段的播放
     *
     * @return 0-成功 负数表示失败
     */
    public abstract int resumeAllLocalAudioClips();

    /**
     * 停止指定ID的本地音频文件片段。
     *
     * @param audioClipId 分配的音频文件片段ID。
     * @return 0-成功 负数表示失败
     */
    public abstract int stopLocalAudioClip(int audioClipId);

    /**
     * 停止所有本地音频文件片段。
     *
     * @return 0-成功 负数表示失败
     */
    public abstract int stopAllLocalAudioClips();

    /**
     * 获取本地音频文件片段的音量
     *
     * @param audioClipId 分配的音频文件片段ID。
     * @return 音量。
     */
    public abstract int getVolumeOfLocalAudioClip(int audioClipId);

    /**
     * 设置音频片段全局音量。
     *
     * @param volume 音量。
     * @return 0-成功 负数表示失败
     */
    public abstract int setLocalAudioClipsVolume(int volume);

    /**
     * 获取音频片段的全局音量。
     *
     * @return 返回当前音量
     */
    public abstract int getLocalAudioClipsVolume();

    /**
     * 通过音频id下载音频文件
     *
     * @param audioFileId 音频id
     * @param filePath    文件路径
     * @param isGetUrl    是否查询url
     */
    public abstract void downloadAudioMsgFile(String audioFileId, String filePath, int isGetUrl);

    /**
     * 通过路径上传音频并获取音频id
     *
     * @param filePath 音频文件路径
     * @param isPlay   是否播放
     */
    public abstract void uploadAudioMsgFile(String filePath, int isPlay);

    /**
     * 播放语音消息
     *
     * @param audioMsgText 语音消息
     */
    public abstract void playAudioMsg(String audioMsgText);

    /**
     * 停止播放语音消息
     */
    public abstract void stopPlayAudioMsg();

    /**
     * 发送消息
     *
     * @param roomId  房间id
     * @param msgType 消息类型
     * @param msg     消息内容
     */
    public abstract void sendTextMsg(String roomId, int msgType, String msg);
    /**
     * 通过音频文件id获取音频消息文件信息
     *
     * @param audioMsgFileId 音频消息文件id
     * @return 返回音频消息文件信息
     */
    public abstract AudioMsgFileInfo getAudioMsgFileInfo(String audioMsgFileId);

    /**
     * 停止录制音频
     */
    public abstract void stopRecordAudioMsg();

    /**
     * 开始录制音频
     * @param roomId 房间id
     */
    public abstract void startRecordAudioMsg(String roomId);

    /**
     * 开始voice-to-text
     *
     * @param voiceParam 参数
     */
    public abstract void startRecordAudioToText(VoiceParam voiceParam);

    /**
     * 停止voice-to-text
     */
    public abstract void stopRecordAudioToText();
}
