/*
 * Runs the game media engine as a single shared instance. createEngine checks the parameters,
 * wraps the caller's handler, logs in synchronously, starts the voice, IM and audio sub-engines in
 * that order, and then schedules heartbeat polling on a background thread. destroyEngine undoes
 * those steps in reverse. engineLock keeps create and destroy from overlapping, while hasLogin and
 * heartBeatTimer are shared with the background polling task under this object's monitor. All
 * other public methods pass the call to one sub-engine through EngineDefaults.
 */
package com.huawei.game.gmme.impl;

import eventreport.CallbackProxyHandler;

import eventreport.EventReportHandler;

import engine.EngineDefaults;

import android.text.TextUtils;

import com.huawei.appgallery.log.Log;
import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.ha.service.HiAnalyticsCrashService;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.helper.PlayerServiceHelper;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.StringUtil;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.AudioMsgFileInfo;
import com.huawei.game.gmme.model.ChannelInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.model.Room;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.VoiceParam;
import com.huawei.game.gmme.task.LoginHeartbeat;
import com.huawei.game.gmme.task.TimeOutChecker;
import com.huawei.game.gmme.task.manger.HeartbeatTask;
import com.huawei.game.gmme.task.manger.TaskExecuteManager;
import com.huawei.hmf.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

public class GameMediaEngineImpl extends GameMediaEngine {
    public static final String TAG = "GameMediaEngineImpl";

    /**
     * Held for the whole of a create. destroyEngine only tries to take it, so a destroy that
     * arrives during a create is dropped rather than queued.
     */
    public final ReentrantLock engineLock = new ReentrantLock();

    /**
     * Written only by startPollingTask and clearTimer, and both run under this object's monitor.
     */
    public Timer heartBeatTimer;

    /**
     * The wrapped handler that sub-engines and callbacks use. It is replaced only when the create
     * parameters pass validation, so a rejected create keeps the previous handler.
     */
    public IGameMMEEventHandler gmmeEventHandler = null;

    /**
     * Set true only after every module registered, before polling is scheduled. It is cleared by
     * doDestroy before the timer stops.
     */
    public volatile boolean hasLogin = false;

    /**
     * Holder class: the JVM creates INSTANCE on first access through getInstance and runs that
     * initialization once, even under concurrent calls.
     */
    public static class Singleton {
        public static final GameMediaEngineImpl INSTANCE = new GameMediaEngineImpl();
    }

    public static GameMediaEngineImpl getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Any exception raised while creating is logged and becomes a null return. The lock is
     * released in finally, so a failed create does not block later creates or destroys.
     */
    public GameMediaEngine createEngine(EngineCreateParams params, IGameMMEEventHandler eventHandler) {
        try {
            engineLock.lock();
            return getGameMediaEngine(params, eventHandler);
        } catch (Exception e) {
            LogUtil.e(TAG, "create engine failed by exception is " + e.getMessage());
            return null;
        } finally {
            engineLock.unlock();
        }
    }

    /**
     * Uses tryLock with no wait. If a create holds the lock, this call logs a warning and returns
     * without tearing anything down and without calling onDestroy. isLock ensures only a lock
     * actually taken is released.
     */
    public void destroyEngine() {
        boolean isLock = false;
        try {
            isLock = engineLock.tryLock();
            if (!isLock) {
                LogUtil.w(TAG, "get lock failed when destroy Engine.");
                return;
            }
            doDestroy(true);
        } catch (Exception e) {
            LogUtil.e(TAG, "destroyEngine failed. The error is " + e.getMessage());
        } finally {
            if (isLock) {
                engineLock.unlock();
            }
        }
    }

    /**
     * Stamps the heartbeat start time even when there is no timer to cancel. Setting the field to
     * null lets startPollingTask build a fresh Timer, because a cancelled Timer cannot be
     * rescheduled.
     */
    private synchronized void clearTimer() {
        RefreshEvent.getInstance().setHeartStartTime(System.currentTimeMillis());
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    /**
     * Shared teardown. isCallback is true only from destroyEngine; a re-create passes false, so
     * the handler never sees onDestroy between two onCreate calls.
     */
    private void doDestroy(boolean isCallback) {
        LogUtil.i(TAG, "destroy engine start, buildType: release, version: 1.10.2.300");
        // Cleared before the timer stops, so a polling setup that has not run yet starts none.
        hasLogin = false;
        clearTimer();
        // Logout is sent only when the cache holds a non-empty service token, for example when an
        // earlier create got far enough to set one.
        if (!StringUtil.isEmpty(EngineContextCache.getInstance().getServiceToken())) {
            MmeEdgeService.getInstance().logout();
        }
        // Each sub-engine is destroyed in turn; if the field is unset, the object EngineDefaults
        // supplies receives the destroy call.
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).destroy();
        EngineDefaults.imOrDefault(GameMediaEngine.imEngine).destroy();
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).destroy();
        HiAnalyticsCrashService.getInstance().clearAllCrashFile();
        EngineContextCache.getInstance().clear();
        LogUtil.i(
                TAG, "destroy engine success, buildType: release, version: 1.10.2.300");

        if (gmmeEventHandler != null && isCallback) {
            gmmeEventHandler.onDestroy(GmmeErrCode.SUCCESS.getCode(), "destroy engine success");
        }
    }

    /**
     * Returns the singleton on success and null on any rejected step. Every failure after
     * validation reports its reason through onCreate, except voice or IM init failures, which this
     * class does not report itself.
     */
    private GameMediaEngineImpl getGameMediaEngine(EngineCreateParams params, IGameMMEEventHandler eventHandler) {
        LogUtil.i(TAG, "create engine start, buildType: release, version: 1.10.2.300");
        if (isValidCreateParam(params, eventHandler)) {
            // A second create while logged in first tears down the old session silently, with no
            // onDestroy callback.
            if (hasLogin) {
                doDestroy(false);
            }
            // Logging, the cached parameters and analytics are set up before login so that the
            // login step can use them.
            LogUtil.init(params);
            EngineContextCache.getInstance().setEngineCreateParams(params);
            HiAnalyticsService.getInstance().initHiAnalyticsInstance();
            HiAnalyticsCrashService.getInstance().crashHaInit();
            // Blocks until login completes. On failure the Rtn code and message go straight to
            // onCreate and hasLogin stays false; any earlier session has already been destroyed at
            // this point.
            Rtn loginRtn =  PlayerServiceHelper.syncLogin(params);
            if (!loginRtn.isSuccess()) {
                gmmeEventHandler.onCreate(loginRtn.getCode(), loginRtn.getMsg());
                return null;
            }
            HiAnalyticsService.getInstance().initCommonProp();
            // Removes tasks left over from an earlier session before startPollingTask registers
            // new ones.
            TaskExecuteManager.clearAllTask();
            // Passes the wrapped handler, not the caller's raw one, so sub-engine callbacks also
            // go through the proxy.
            if (registerEngine(params, gmmeEventHandler)) {
                // Must be set before finishCreate, because the background pollingTask starts the
                // timer only if it reads true.
                hasLogin = true;
                finishCreate();
            } else {
                return null;
            }

            // Success may be reported before the background polling has started, since
            // finishCreate does not wait for it.
            gmmeEventHandler.onCreate(GmmeErrCode.SUCCESS.getCode(), "create engine success");
            LogUtil.i(
                    TAG, "create engine success, buildType: release, version: 1.10.2.300");
            return getInstance();
        } else {
            return null;
        }
    }

    // Wraps the caller's handler in a dynamic proxy implementing all of its interfaces.
    private IGameMMEEventHandler getProxy(IGameMMEEventHandler eventHandler) {
        // Class.getInterfaces returns only the interfaces declared directly by the handler's own
        // class, not those of its superclasses, so the proxy implements just that set.
        return (IGameMMEEventHandler) Proxy.newProxyInstance(GameMediaEngineImpl.class.getClassLoader(),
                eventHandler.getClass().getInterfaces(), new CallbackProxyHandler(eventHandler));
    }

    /**
     * Returns the validity result and, as a side effect, stores the wrapped handler when the check
     * passes. With a null handler nothing can be called back, so the only result is a log line.
     */
    private boolean isValidCreateParam(EngineCreateParams param, IGameMMEEventHandler eventHandler) {
        if (eventHandler == null) {
            LogUtil.e(TAG, "create engine failed by IGameMMEEventHandler is null");
            return false;
        }
        // The caller's handler is wrapped twice: first by EventReportHandler, then by a proxy
        // around that wrapper.
        IGameMMEEventHandler newEventHandler = new EventReportHandler(eventHandler);
        IGameMMEEventHandler handler = getProxy(newEventHandler);
        // Valid only with non-null params, a non-empty openId and a non-null context. For example,
        // openId "" fails here and triggers a PARAM_INVALID onCreate through the wrapped handler.
        if (param != null && !TextUtils.isEmpty(param.getOpenId()) && param.getContext() != null) {
            gmmeEventHandler = handler;
            return true;
        } else {
            LogUtil.e(TAG, "create engine failed by params is null or invalid");
            handler.onCreate(GmmeErrCode.PARAM_INVALID.getCode(), "create engine failed by EngineCreateParams is null or invalid");
            return false;
        }

    }

    /**
     * The && operator short-circuits: if the voice engine fails, the IM and audio engines are
     * never initialised, and if IM fails, audio is skipped.
     */
    private boolean registerEngine(EngineCreateParams param, IGameMMEEventHandler eventHandler) {
        return registerVoiceEngine(param, eventHandler) && registerImEngine(param, eventHandler) && registerAudioEngine(param, eventHandler);
    }

    /**
     * Class.forName checks whether the audio module is present. If it is missing, or audioEngine
     * is null, the step counts as success, so create continues without audio.
     */
    private boolean registerAudioEngine(EngineCreateParams param, IGameMMEEventHandler eventHandler) {
        try {
            Class.forName("com.huawei.game.gmme.audio.GameAudioEngineImpl");
            if (audioEngine != null && !audioEngine.init(param, eventHandler)) {
                LogUtil.e(TAG, "create engine failed by audio engine init failed");
                // Of the three register methods, only this one reports its own failure to
                // onCreate.
                eventHandler.onCreate(GmmeErrCode.INNER_ERR.getCode(), "create engine failed by audio engine init failed");
                return false;
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "create engine warning by initVoiceRoom ClassNotFoundException:" + e.getException());
        }

        return true;
    }

    /**
     * The same presence check for the IM module; an init failure returns false without any
     * callback from this class.
     */
    private boolean registerImEngine(EngineCreateParams param, IGameMMEEventHandler eventHandler) {
        try {
            Class.forName("com.huawei.game.gmme.im.GameIMEngineImpl");
            if (imEngine != null && !imEngine.init(param, eventHandler)) {
                return false;
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "create engine warning by initImEngine ClassNotFoundException:" + e.getException());
        }

        return true;
    }

    /**
     * Runs first in registerEngine, so its failure stops the IM and audio registration too.
     */
    private boolean registerVoiceEngine(EngineCreateParams param, IGameMMEEventHandler eventHandler) {
        try {
            Class.forName("com.huawei.game.gmme.voice.GameVoiceEngineImpl");
            if (voiceEngine != null && !voiceEngine.init(param, eventHandler)) {
                return false;
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "create engine warning by initVoiceRoom ClassNotFoundException:" + e.getException());
        }

        return true;
    }

    /**
     * Hands polling off to the shared SDK executor so that createEngine returns without waiting
     * for the timer to be set up.
     */
    private void finishCreate() {
        Tasks.callInBackground(SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor(),
                this::pollingTask);
    }

    /**
     * Always returns 0; the result of the background call is not read here.
     */
    private synchronized Integer pollingTask() throws Exception {
        // Not engineLock: a destroy that finds it held is skipped. A destroy that ran first left
        // hasLogin false, so no timer starts after it.
        if (hasLogin) {
            startPollingTask();
        }
        return 0;
    }

    /**
     * Replaces any running timer, registers the login heartbeat and timeout checker with the
     * cached period, then runs HeartbeatTask at once and every 1000 ms after that. With fixed-rate
     * scheduling, runs that were delayed are executed in quick succession to catch up.
     */
    private void startPollingTask() {
        clearTimer();
        long period = EngineContextCache.getInstance().getHeartBeatPeriod();
        TaskExecuteManager.registerTask(new LoginHeartbeat(), period);
        TaskExecuteManager.registerTask(new TimeOutChecker(), period);
        heartBeatTimer = new Timer();
        heartBeatTimer.scheduleAtFixedRate(new HeartbeatTask(), 0, 1000);
    }

    @Override
    public void downloadAudioMsgFile(String fileId, String filePath, int timeout) {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).downloadAudioMsgFile(fileId, filePath, timeout);
    }

    @Override
    public int enableMic(boolean isEnabled) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).enableMic(isEnabled);
    }

    @Override
    public void enableSpeakersDetection(String roomId, int interval) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).enableSpeakersDetection(roomId, interval);
    }

    @Override
    public void forbidAllPlayers(String roomId, boolean isForbidden) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).forbidAllPlayers(roomId, isForbidden);
    }

    @Override
    public void forbidPlayer(String roomId, String openId, boolean isForbidden) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).forbidPlayer(roomId, openId, isForbidden);
    }

    @Override
    public AudioMsgFileInfo getAudioMsgFileInfo(String filePath) {
        return EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).getAudioMsgFileInfo(filePath);
    }

    @Override
    public ChannelInfo getChannelInfo(String channelId) {
        return EngineDefaults.imOrDefault(GameMediaEngine.imEngine).getChannelInfo(channelId);
    }

    @Override
    public int getLocalAudioClipsVolume() {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).getLocalAudioClipsVolume();
    }

    @Override
    public Room getRoom(String roomId) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).getRoom(roomId);
    }

    @Override
    public int getVolumeOfLocalAudioClip(int soundId) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).getVolumeOfLocalAudioClip(soundId);
    }

    @Override
    public void joinGroupChannel(String channelId) {
        EngineDefaults.imOrDefault(GameMediaEngine.imEngine).joinGroupChannel(channelId);
    }

    @Override
    public void joinNationalRoom(String roomId, int roleType) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).joinNationalRoom(roomId, roleType);
    }

    @Override
    public void joinTeamRoom(String roomId) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).joinTeamRoom(roomId);
    }

    @Override
    public void leaveChannel(String channelId) {
        EngineDefaults.imOrDefault(GameMediaEngine.imEngine).leaveChannel(channelId);
    }

    @Override
    public void leaveRoom(String roomId, String ownerId) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).leaveRoom(roomId, ownerId);
    }

    @Override
    public void muteAllPlayers(String roomId, boolean isMuted) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).muteAllPlayers(roomId, isMuted);
    }

    @Override
    public void mutePlayer(String roomId, String openId, boolean isMuted) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).mutePlayer(roomId, openId, isMuted);
    }

    @Override
    public int pauseAllLocalAudioClips() {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).pauseAllLocalAudioClips();
    }

    @Override
    public int pauseLocalAudioClip(int soundId) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).pauseLocalAudioClip(soundId);
    }

    @Override
    public void playAudioMsg(String filePath) {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).playAudioMsg(filePath);
    }

    @Override
    public int playLocalAudioClip(LocalAudioInfo localAudioInfo) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).playLocalAudioClip(localAudioInfo);
    }

    @Override
    public int resumeAllLocalAudioClips() {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).resumeAllLocalAudioClips();
    }

    @Override
    public int resumeLocalAudioClip(int soundId) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).resumeLocalAudioClip(soundId);
    }

    @Override
    public void sendTextMsg(String targetId, int type, String content) {
        EngineDefaults.imOrDefault(GameMediaEngine.imEngine).sendTextMsg(targetId, type, content);
    }

    @Override
    public int setLocalAudioClipsVolume(int volume) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).setLocalAudioClipsVolume(volume);
    }

    @Override
    public int setVolumeOfLocalAudioClip(int soundId, int volume) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).setVolumeOfLocalAudioClip(soundId, volume);
    }

    @Override
    public void startRecordAudioMsg(String filePath) {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).startRecordAudioMsg(filePath);
    }

    @Override
    public void startRecordAudioToText(VoiceParam voiceParam) {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).startRecordAudioToText(voiceParam);
    }

    @Override
    public int stopAllLocalAudioClips() {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).stopAllLocalAudioClips();
    }

    @Override
    public int stopLocalAudioClip(int soundId) {
        return EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).stopLocalAudioClip(soundId);
    }

    @Override
    public void stopPlayAudioMsg() {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).stopPlayAudioMsg();
    }

    @Override
    public void stopRecordAudioMsg() {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).stopRecordAudioMsg();
    }

    @Override
    public void stopRecordAudioToText() {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).stopRecordAudioToText();
    }

    @Override
    public void switchRoom(String roomId) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).switchRoom(roomId);
    }

    @Override
    public void transferOwner(String roomId, String openId) {
        EngineDefaults.voiceOrDefault(GameMediaEngine.voiceEngine).transferOwner(roomId, openId);
    }

    @Override
    public void uploadAudioMsgFile(String filePath, int timeout) {
        EngineDefaults.audioOrDefault(GameMediaEngine.audioEngine).uploadAudioMsgFile(filePath, timeout);
    }

    /**
     * Private, so Singleton.INSTANCE is the only instance and getInstance is the only way to reach
     * it.
     */
    private GameMediaEngineImpl() {
    }
}
