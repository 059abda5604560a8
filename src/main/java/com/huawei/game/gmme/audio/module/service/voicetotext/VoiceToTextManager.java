/*
 * Runs one voice-to-text session. start validates the service parameters and opens an
 * AsrTransSession, then starts streaming and arms a one-second countdown for the configured slice
 * duration. It then blocks the caller on a latch for up to ten seconds. Countdown expiry, stop and
 * the session's close callback all reach the synchronized closeSession, which stops the connection
 * and cancels the timer. Each early failure is reported through onVoiceToText with empty text and
 * an error code.
 */
package com.huawei.game.gmme.audio.module.service.voicetotext;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.audio.GameAudioEngineImpl;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.VoiceParam;
import com.huawei.game.gmme.model.VoiceToTextParams;

import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * VoiceToText管理类
 */
public class VoiceToTextManager {
    private static final String TAG = "Hwbr";
    /**
     * Compared with equals, so a null value, or any value other than 1, from the service params
     * counts as disabled.
     */
    private static final Integer ENABLED_FLAG = 1;

    private final GameAudioEngineImpl audioEngine;

    private AsrTransSession connection;

    // 录音倒计时相关
    private Timer countdownTimer;

    private int remainingSeconds;

    private CountDownLatch latch;

    public VoiceToTextManager(GameAudioEngineImpl gameMediaEngine) {
        this.audioEngine = gameMediaEngine;
    }

    static String getTag() {
        return TAG;
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            LogUtil.i(TAG, "stop recoding countdown");
            countdownTimer.cancel();
        }
    }

    private synchronized void finishSession() {
        // The connection is stopped and the countdown cancelled before finish is called. All of
        // this runs under the manager's lock, so a timer expiry and a manual stop do not
        // interleave.
        closeSession();
        if (connection != null) {
            connection.finish();
        }
    }

    private synchronized void closeSession() {
        if (connection != null) {
            connection.stop();
        }
        cancelCountdown();
    }

    /**
     * 开始voice to text
     *
     * @param voiceParam 参数
     */
    public void start(VoiceParam voiceParam) {
        VoiceToTextParams voiceToTextParams =
                EngineContextCache.getInstance().getServiceParams().getVoiceToTextParams();
        if (voiceToTextParams == null) {
            LogUtil.e(TAG, "voice-to-text failed by service params failed");
            audioEngine.getGmmeEventHandler().onVoiceToText("",
                    GmmeErrCode.INNER_ERR.getCode(), "voice-to-text failed by service params failed");
            return;
        }
        if (!ENABLED_FLAG.equals(voiceToTextParams.getEnable())) {
            LogUtil.e(TAG, "voice-to-text failed by feature is disabled");
            audioEngine.getGmmeEventHandler().onVoiceToText("", GmmeErrCode.VOICE_TO_TEXT_FEATURE_DISABLE.getCode(),
                    GmmeErrCode.VOICE_TO_TEXT_FEATURE_DISABLE.toString());
            return;
        }
        if (EngineContextCache.getInstance().getEngineCreateParams() == null) {
            LogUtil.e(TAG, "EngineParams is null");
            audioEngine.getGmmeEventHandler().onVoiceToText("", GmmeErrCode.INNER_ERR.getCode(),
                    GmmeErrCode.INNER_ERR.toString());
            return;
        }
        try {
            latch = new CountDownLatch(1);
            // closeSession is handed to the session as its close callback, so when the session
            // invokes it the countdown is cancelled as well.
            connection = new AsrTransSession(voiceToTextParams, latch, this::closeSession);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, "voice to text exception by " + e);
            audioEngine.getGmmeEventHandler().onVoiceToText("", GmmeErrCode.INNER_ERR.getCode(),
                    GmmeErrCode.INNER_ERR.toString());
            return;
        }

        // connect must succeed before start is tried. If either returns false, the caller gets a
        // WebSocket-not-connected error and no countdown is started.
        if (!connection.connect() || !connection.start(voiceParam)) {
            audioEngine.getGmmeEventHandler().onVoiceToText("", GmmeErrCode.WEBSOCKET_NOT_CONNECTED_ERROR.getCode(),
                    GmmeErrCode.WEBSOCKET_NOT_CONNECTED_ERROR.toString());
            return;
        }
        connection.startStreaming();
        startCountdown(voiceToTextParams.getVoiceSliceDuration());
        try {
            // The wait ends when the session counts the latch down or after 10 seconds, whichever
            // comes first. On timeout, start simply returns while the countdown keeps running;
            // interruption is only logged.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "voice to text exception " + e);
        }
    }

    private void startCountdown(int voiceSliceDuration) {
        remainingSeconds = voiceSliceDuration;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs at once and then every second. With a duration of 3, it decrements
                // at 0 s, 1 s and 2 s and finishes the session at about 3 s. A duration of 0
                // finishes on the first run.
                if (remainingSeconds == 0) {
                    LogUtil.i(getTag(), "recording time is up.");
                    // 执行录制结束操作
                    finishSession();
                } else {
                    remainingSeconds--;
                }
            }
            // 1秒更新一次
        }, 0, 1000);
    }

    /**
     * 停止voice to text
     */
    public void stop() {
        LogUtil.i(TAG, "stop recording start");
        finishSession();
    }
}
