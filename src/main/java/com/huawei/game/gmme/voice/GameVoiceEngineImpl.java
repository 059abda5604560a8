/*
 * Implements the voice side of the media engine as one shared instance, which hands itself to
 * GameMediaEngine when the class loads. init stores the caller's event handler, creates the RTC
 * session in RoomStateStore if none exists, and registers the room heartbeat and inbox tasks with
 * TaskExecuteManager's one-second tick; destroy tears down the RTC engine and the room state. Room
 * and moderation calls normalize room and open ids, map open ids to player ids, and run on the
 * operate thread pool. Local audio clip calls pass straight to LocalAudioClipManager and return
 * its codes.
 */
package com.huawei.game.gmme.voice;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.lock.DynamicLockProxy;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.StringUtil;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.internal.api.GameVoiceEngine;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.model.Room;
import com.huawei.game.gmme.task.manger.TaskExecuteManager;
import com.huawei.game.gmme.voice.rtc.role.RoomRole;
import com.huawei.game.gmme.voice.rtc.state.RoomStateStore;
import com.huawei.game.gmme.voice.core.handler.EngineEventHandler;
import com.huawei.game.gmme.voice.core.manager.LocalAudioClipManager;
import com.huawei.game.gmme.voice.core.handler.PlayerModerationHandler;
import com.huawei.game.gmme.voice.core.handler.RoomEventHandler;
import com.huawei.game.gmme.voice.core.handler.RoomManager;
import com.huawei.game.gmme.voice.core.rtc.RoomEventCallback;
import com.huawei.game.gmme.voice.core.rtc.RtcEngineWrapper;
import com.huawei.game.gmme.voice.core.task.RoomHeartbeatTask;
import com.huawei.game.gmme.voice.core.task.InboxCommandTask;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;

public class GameVoiceEngineImpl extends GameVoiceEngine {

    private static final String TAG = GameVoiceEngineImpl.class.getSimpleName();

    /**
     * Built before the static block at the bottom runs, because static initializers run in textual
     * order, so GameMediaEngine never receives null.
     */
    private static final GameVoiceEngineImpl INSTANCE = new GameVoiceEngineImpl();

    /**
     * 用户设置的事件回调
     */
    private IGameMMEEventHandler gmmeEventHandler;

    /**
     * Receives this engine while it is still being constructed, so it must not rely on fields
     * assigned later in the constructor.
     */
    private final PlayerModerationHandler muteSceneHandler = new PlayerModerationHandler(this);

    private final EngineEventHandler rtcEngineEventHandler = new EngineEventHandler();

    /**
     * The handler is wrapped by DynamicLockProxy, and callers get the proxy, not the raw
     * RoomEventHandler, both here in init and from getRtcConnectionProxyEventHandler.
     */
    private final RoomEventCallback rtcConnectionEventHandler = DynamicLockProxy.getLockProxy(new RoomEventHandler());

    private GameVoiceEngineImpl(){
        // Stays null until init or setGmmeEventHandler supplies the caller's handler.
        gmmeEventHandler = null;
    }

    /**
     * A team join passes the joiner role and 1, where a national join passes the caller's
     * partnerId and 2.
     */
    private static void joinTeamRoomInternal(String roomId) {
        RoomManager.getInstance().joinRoom(StringUtil.platformNormalization(roomId), RoomRole.ROOM_ROLE_JOINER.getValue(),
                1);
    }

    private static void switchRoomInternal(String roomId) {
        RoomManager.getInstance().switchRoom(StringUtil.platformNormalization(roomId));
    }

    /**
     * Synchronized so two destroy calls cannot interleave. The RTC engine is destroyed before the
     * room state is cleared and the heartbeat is reset.
     */
    @Override
    public synchronized void destroy() {
        LogUtil.i(TAG, "destroy engine voice engine start");
        HRTCEngine.destroy();
        RoomStateStore.getInstance().clear();
        // The rooms were dropped without leave callbacks, so the heartbeat goes back to the login one.
        RefreshEvent.getInstance().setRoomId(null);
        RefreshEvent.getInstance().setEventType(GmmeConstants.EventType.LOGIN_HEARTBEAT);
        LogUtil.i(TAG, "destroy engine voice engine success");
    }

    @Override
    public int enableMic(boolean isEnabled) {
        LogUtil.i(TAG, "enableMic. The isEnabled is " + isEnabled);
        return muteSceneHandler.enableMic(isEnabled);
    }

    /**
     * roomId is only logged. The interval goes to the current session, and a nonzero RTC code is
     * only logged, with no callback to the event handler.
     */
    @Override
    public void enableSpeakersDetection(String roomId, int interval) {
        LogUtil.i(TAG, "enable speakers detection start, The roomId is " + roomId + " , interval is " + interval);
        if (RoomStateStore.getInstance().getSession() == null) {
            LogUtil.e(TAG, "enable speakers detection failed by rtcEngineProxy is null");
            return;
        }
        int rtcCode = RoomStateStore.getInstance().getSession().enableUserVolumeNotify(interval);
        if (rtcCode != 0){
            LogUtil.e(TAG, "enable speakers detection failed, rtcCode:" + rtcCode);
        }
    }

    /**
     * The try covers only handing the work to the operate pool: if submission throws, the handler
     * gets an empty player list and INNER_ERR. Failures inside the queued task are not caught
     * here.
     */
    @Override
    public void forbidAllPlayers(String roomId, boolean isForbidden) {
        LogUtil.i(TAG, "forbid all players start. The roomId is " + roomId + ". isForbidden is " + isForbidden);
        try {
            SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> forbidAllPlayersInternal(roomId, isForbidden));
        } catch (Exception e) {
            LogUtil.e(TAG, "forbid all players failed by " + e.getMessage());
            gmmeEventHandler.onForbidAllPlayers(StringUtil.platformNormalization(roomId), new ArrayList<>(),
                    isForbidden, GmmeErrCode.INNER_ERR.getCode(), GmmeErrCode.INNER_ERR.toString());
        }
    }

    /**
     * Like forbidAllPlayers, the catch reports only a failure to queue the work. The openId is
     * passed back normalized, and the player id lookup happens later on the pool thread.
     */
    @Override
    public void forbidPlayer(String roomId, String openId, boolean isForbidden) {
        LogUtil.i(TAG, "forbid player start. The roomId is " + roomId + ". The openId is " + openId + ". isForbidden is " +
                isForbidden);
        try {
            SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> forbidPlayerInternal(roomId, openId, isForbidden));
        } catch (Exception e) {
            LogUtil.e(TAG, "forbid player failed by " + e.getMessage());
            gmmeEventHandler.onForbidPlayer(StringUtil.platformNormalization(roomId),
                    StringUtil.platformNormalization(openId), isForbidden, GmmeErrCode.INNER_ERR.getCode(),
                    GmmeErrCode.INNER_ERR.toString());
        }
    }

    /**
     * The lookup uses the normalized id, but the returned room is stamped with the id exactly as
     * the caller gave it.
     */
    @Override
    public Room getRoom(String roomId) {
        Room room = RoomManager.getInstance().getRoom(StringUtil.platformNormalization(roomId));
        room.setRoomId(roomId);
        return room;
    }

    /**
     * Creating the session only when none exists lets a repeated init reuse the current session.
     * The second null check catches a failed create: it reports RTC_INNER_ERR through onCreate,
     * returns false, and registers no tasks.
     */
    @Override
    public boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler eventHandler) {
        LogUtil.i(TAG, "create engine voice engine init start");
        // Set through INSTANCE rather than this; the constructor is private, so INSTANCE is the
        // only object and both refer to it.
        INSTANCE.setGmmeEventHandler(eventHandler);
        rtcConnectionEventHandler.setEventHandler(eventHandler);
        if (RoomStateStore.getInstance().getSession() == null) {
            RoomStateStore.getInstance().setSession(RtcEngineWrapper.create(rtcEngineEventHandler));
        }
        if (RoomStateStore.getInstance().getSession() == null) {
            LogUtil.e(TAG, "create engine by RTC engine create error");
            eventHandler.onCreate(GmmeErrCode.RTC_INNER_ERR.getCode(), "create engine by RTC engine create error");
            return false;
        }
        RoomStateStore.getInstance().getSession().setAudioConfig(HRTCEnums.HRTCAudioQualityLevel.HRTC_AUDIO_QUALITY_LEVEL_DEFAULT,
                HRTCEnums.HRTCAudioSceneType.HRTC_AUDIO_SCENE_MUSIC);
        // TaskExecuteManager runs a task when ticks×1000 is a multiple of its period, so a period
        // of 5000 fires on ticks 0, 5, 10 and so on. The inbox task's 1000 fires on every tick.
        TaskExecuteManager.registerTask(new RoomHeartbeatTask(), EngineContextCache.getInstance().getHeartBeatPeriod());
        TaskExecuteManager.registerTask(new InboxCommandTask(), 1000L);
        LogUtil.i(TAG, "create engine voice engine init success");
        return true;
    }

    /**
     * The join, leave, switch and transfer calls have no try around the submission, so an
     * exception from the executor reaches the caller rather than the event handler.
     */
    @Override
    public void joinNationalRoom(String roomId, int partnerId) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> joinNationalRoomInternal(roomId, partnerId));
    }

    @Override
    public void joinTeamRoom(String roomId) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> joinTeamRoomInternal(roomId));
    }

    @Override
    public void leaveRoom(String roomId, String openId) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> leaveRoomInternal(roomId, openId));
    }

    @Override
    public void muteAllPlayers(String roomId, boolean isMuted) {
        LogUtil.i(TAG, "mute all players start. The roomId is " + roomId + ". isMuted is " + isMuted);
        try {
            SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> muteAllPlayersInternal(roomId, isMuted));
        } catch (Exception e) {
            LogUtil.e(TAG, "mute all players exception by " + e.getMessage());
            gmmeEventHandler.onMuteAllPlayers(StringUtil.platformNormalization(roomId), new ArrayList<>(), isMuted,
                    GmmeErrCode.INNER_ERR.getCode(), GmmeErrCode.INNER_ERR.toString());
        }
    }

    /**
     * Unlike the other moderation calls, this one logs nothing before queuing the work.
     */
    @Override
    public void mutePlayer(String roomId, String openId, boolean isMuted) {
        try {
            SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> mutePlayerInternal(roomId, openId, isMuted));
        } catch (Exception e) {
            LogUtil.e(TAG, "mute player failed, " + e.getMessage());
            gmmeEventHandler.onMutePlayer(StringUtil.platformNormalization(roomId),
                    StringUtil.platformNormalization(openId), isMuted, GmmeErrCode.INNER_ERR.getCode(),
                    GmmeErrCode.INNER_ERR.toString());
        }
    }

    @Override
    public void switchRoom(String roomId) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> switchRoomInternal(roomId));
    }

    @Override
    public void transferOwner(String roomId, String openId) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> transferOwnerInternal(roomId, openId));
    }

    /**
     * The open id is normalized first, then turned into a player id through EngineContextCache,
     * and that player id is what RoomManager receives.
     */
    private static void transferOwnerInternal(String roomId, String openId) {
        RoomManager.getInstance().transferOwner(StringUtil.platformNormalization(roomId),
                EngineContextCache.getInstance().getPlayerId(StringUtil.platformNormalization(openId)));
    }

    private static void joinNationalRoomInternal(String roomId, int partnerId) {
        RoomManager.getInstance().joinRoom(StringUtil.platformNormalization(roomId), partnerId, 2);
    }

    /**
     * Leaving takes a player id resolved from the open id in the same way as transferOwner, so the
     * caller may name a player other than the local one.
     */
    private static void leaveRoomInternal(String roomId, String openId) {
        RoomManager.getInstance().leaveRoom(
                StringUtil.platformNormalization(roomId),
                EngineContextCache.getInstance().getPlayerId(StringUtil.platformNormalization(openId)));
    }

    /**
     * The moderation internals run on the operate pool thread, so the open id to player id lookup
     * reflects EngineContextCache at execution time, not at the moment of the call.
     */
    private void mutePlayerInternal(String roomId, String openId, boolean isMuted) {
        muteSceneHandler.mutePlayer(StringUtil.platformNormalization(roomId),
                EngineContextCache.getInstance().getPlayerId(StringUtil.platformNormalization(openId)), isMuted);
    }

    private void muteAllPlayersInternal(String roomId, boolean isMuted) {
        muteSceneHandler.muteAllPlayers(StringUtil.platformNormalization(roomId), isMuted);
    }

    private void forbidAllPlayersInternal(String roomId, boolean isForbidden) {
        muteSceneHandler.forbidAllPlayers(StringUtil.platformNormalization(roomId), isForbidden);
    }

    private void forbidPlayerInternal(String roomId, String openId, boolean isForbidden) {
        muteSceneHandler.forbidPlayer(StringUtil.platformNormalization(roomId),
                EngineContextCache.getInstance().getPlayerId(StringUtil.platformNormalization(openId)), isForbidden);
    }

    public static GameVoiceEngineImpl getInstance() {
        return INSTANCE;
    }

    public IGameMMEEventHandler getGmmeEventHandler() {
        return gmmeEventHandler;
    }

    @Override
    public int getLocalAudioClipsVolume() {
        return LocalAudioClipManager.getInstance().getLocalAudioClipsVolume();
    }

    /**
     * Returns the lock proxy created at construction, the same object init gave the caller's event
     * handler to.
     */
    public RoomEventCallback getRtcConnectionProxyEventHandler() {
        return rtcConnectionEventHandler;
    }

    @Override
    public int getVolumeOfLocalAudioClip(int soundId) {
        return LocalAudioClipManager.getInstance().getVolumeOfLocalAudioClip(soundId);
    }

    @Override
    public int pauseAllLocalAudioClips() {
        return LocalAudioClipManager.getInstance().pauseAllLocalAudioClips();
    }

    @Override
    public int pauseLocalAudioClip(int id) {
        return LocalAudioClipManager.getInstance().pauseLocalAudioClip(id);
    }

    /**
     * The clip methods add no state of their own: they return whatever code LocalAudioClipManager
     * produces.
     */
    @Override
    public int playLocalAudioClip(LocalAudioInfo audioInfo) {
        return LocalAudioClipManager.getInstance().playLocalAudioClip(audioInfo);
    }

    @Override
    public int resumeAllLocalAudioClips() {
        return LocalAudioClipManager.getInstance().resumeAllLocalAudioClips();
    }

    @Override
    public int resumeLocalAudioClip(int id) {
        return LocalAudioClipManager.getInstance().resumeLocalAudioClip(id);
    }

    /**
     * This replaces only the handler used by this class. The proxied room handler keeps whatever
     * init gave it.
     */
    public void setGmmeEventHandler(IGameMMEEventHandler gmmeEventHandler) {
        this.gmmeEventHandler = gmmeEventHandler;
    }

    @Override
    public int setLocalAudioClipsVolume(int volume) {
        return LocalAudioClipManager.getInstance().setLocalAudioClipsVolume(volume);
    }

    @Override
    public int setVolumeOfLocalAudioClip(int id, int volume) {
        return LocalAudioClipManager.getInstance().setVolumeOfLocalAudioClip(id, volume);
    }

    @Override
    public int stopAllLocalAudioClips() {
        return LocalAudioClipManager.getInstance().stopAllLocalAudioClips();
    }

    @Override
    public int stopLocalAudioClip(int id) {
        return LocalAudioClipManager.getInstance().stopLocalAudioClip(id);
    }

    static {
        // Runs once when the class is first loaded, so any access that loads this class also
        // registers INSTANCE with GameMediaEngine.
        GameMediaEngine.initVoiceRoom(INSTANCE);
    }
}
