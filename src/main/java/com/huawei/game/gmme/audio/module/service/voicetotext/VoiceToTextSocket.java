/*
 * A Java-WebSocket client for the speech-recognition service that turns server messages into latch
 * signals and engine callbacks. onOpen releases openLatch, a START command releases startLatch,
 * and onClose releases closeLatch, so the owner can wait on each stage. A DATA message carrying a
 * final result is reported once through onVoiceToText and an event notify. onClose checks the
 * finalReceived flag to decide whether an abnormal close must also be reported as a third-party
 * error.
 */
package com.huawei.game.gmme.audio.module.service.voicetotext;

import android.text.TextUtils;

import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.common.utils.JsonDecodeUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.audio.GameAudioEngineImpl;
import com.huawei.game.gmme.audio.domain.model.text.AsrDataResponse;
import com.huawei.game.gmme.audio.module.service.notify.VoiceEventNotifyListener;
import com.huawei.game.gmme.exception.GmmeErrCode;

import org.java_websocket.handshake.ServerHandshake;

import org.java_websocket.client.WebSocketClient;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * VoiceToTextSocket管理类
 */
public class VoiceToTextSocket extends WebSocketClient {
    private static final String TAG = "Hwde";

    /**
     * Set in onOpen and used only to log how long after opening each message arrives.
     */
    private long connectTime;

    /**
     * Written by handleAsrData and read and cleared by onClose, so a close that follows a final
     * result reports no error.
     */
    private boolean finalReceived = false;

    private CloseListener closeListener;

    private CountDownLatch openLatch;

    private CountDownLatch startLatch;

    private CountDownLatch closeLatch;

    /**
     * 断联回调
     */
    public interface CloseListener {
        /**
         * 断联通知
         */
        void onClosed();
    }

    public VoiceToTextSocket(URI serverUri, Map<String, String> headers, CountDownLatch openLatch,
                             CountDownLatch startLatch, CountDownLatch closeLatch, CloseListener closeListener) {
        super(serverUri, headers);
        this.startLatch = startLatch;
        this.openLatch = openLatch;
        this.closeLatch = closeLatch;
        this.closeListener = closeListener;
    }

    private void handleAsrData(String message) {
        // uri is the server address held by WebSocketClient. Results are only parsed when its path
        // contains "short"; otherwise DATA messages are dropped.
        if (!uri.getPath().contains("short")) {
            LogUtil.w(TAG, "web socket is not short uri");
            return;
        }
        AsrDataResponse response = JsonDecodeUtils.getObject(message, AsrDataResponse.class);
        if (response == null) {
            LogUtil.w(TAG, "web socket response is null");
            return;
        }
        // Partial results are ignored, and only a final result produces a callback. An empty final
        // text still sets finalReceived, so its failure is reported here rather than again in
        // onClose.
        if (response.getResult().isFinal()) {
            LogUtil.i(TAG, "web socket response is final");
            finalReceived = true;
            String text = response.getResult().getText();
            if (!TextUtils.isEmpty(text)) {
                GameAudioEngineImpl.getInstance().getGmmeEventHandler().onVoiceToText(text,
                        GmmeErrCode.SUCCESS.getCode(), "voice-to-text success");
                // The event-notify success flag mirrors whether text was produced, and
                // VoiceEventNotifyListener handles the HTTP reply.
                MmeEdgeService.getInstance().eventNotify(GmmeConstants.EventType.VOICE_TO_TEXT, "", true,
                        null, new VoiceEventNotifyListener());
            } else {
                GameAudioEngineImpl.getInstance().getGmmeEventHandler().onVoiceToText("",
                        GmmeErrCode.VOICE_TO_TEXT_FAILED.getCode(),
                        "voice-to-text failed by web socket response is empty");
                MmeEdgeService.getInstance().eventNotify(GmmeConstants.EventType.VOICE_TO_TEXT, "", false,
                        null, new VoiceEventNotifyListener());
            }
        }
    }


    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.i(TAG, "voice-to-text closed with exit code " + code + " additional info: "
                + reason + " remote:" + remote);
        if (closeListener != null) {
            LogUtil.i(TAG, "voice-to-text call socket close listener");
            // The listener runs before closeLatch is released, so anyone waiting on that latch
            // resumes only after the owner's cleanup call has returned.
            closeListener.onClosed();
        }
        closeLatch.countDown();
        if (finalReceived) {
            LogUtil.i(TAG, "voice-to-text success");
            finalReceived = false;
            return;
        }
        // For example, a close with code 1011 and no final result yields a third-party error
        // callback. A close with 1000 or 1006 and no final result yields no callback at all.
        if (code != 1000 && code != 1006) {
            // 1000为正常关闭，1006为异常关闭，其余关闭码按第三方调用失败上报
            GameAudioEngineImpl.getInstance().getGmmeEventHandler().onVoiceToText("",
                    GmmeErrCode.VOICE_TO_TEXT_THIRD_INVOKE_ERROR.getCode(),
                    GmmeErrCode.VOICE_TO_TEXT_THIRD_INVOKE_ERROR.toString());
        }
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i(TAG, "time：" + new Date() + ", received msg, costTime: "
                + (System.currentTimeMillis() - connectTime));
        // 将message转换成Map处理
        Map<?, ?> msgMap = JsonDecodeUtils.getMap(message);
        // The command field selects the handling; for DATA, handleAsrData parses the whole message
        // again into a typed response.
        String type = (String) msgMap.get("command");

        switch (type) {
            case "START":
                startLatch.countDown();
                break;
            case "DATA":
                handleAsrData(message);
                break;
            case "STATUS":
                break;
            default:
                LogUtil.i(TAG, "invalid command from server");
                break;
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        connectTime = System.currentTimeMillis();
        LogUtil.i(TAG, "new connection opened" + ", time is " + connectTime);
        openLatch.countDown();
    }

    @Override
    public void onMessage(ByteBuffer blob) {
        // 不处理ByteBuffer消息，仅记录日志
        LogUtil.i(TAG, "received ByteBuffer");
    }

    @Override
    public void onError(Exception e) {
        LogUtil.e(TAG, "an error occurred:" + e);
    }
}
