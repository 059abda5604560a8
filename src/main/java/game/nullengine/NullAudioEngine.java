/*
 * Stands in for a missing audio engine so calls made through it cannot fail with a null pointer.
 * Each override only writes a warning under the tag below and has no other effect. The info getter
 * hands back a fresh empty object, and init reports failure.
 */
package game.nullengine;

import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.internal.api.GameAudioEngine;
import com.huawei.game.gmme.model.AudioMsgFileInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.VoiceParam;

/**
 * 防止NPE，放进去的空对象实例
 */
public class NullAudioEngine extends GameAudioEngine {
    /**
     * Log tag shared by every warning this class writes.
     */
    public static final String TAG = "Hwat";

    @Override
    public AudioMsgFileInfo getAudioMsgFileInfo(String s) {
        LogUtil.w(TAG, "getAudioMsgFileInfo by null AudioEngine instance");
        return new AudioMsgFileInfo();
    }

    @Override
    public void destroy() {
        LogUtil.w(TAG, "destroy by null AudioEngine instance");
    }

    @Override
    public void downloadAudioMsgFile(String s, String s1, int i) {
        LogUtil.w(TAG, "downloadAudioMsgFile by null AudioEngine instance");
    }

    @Override
    public boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler iGameMMEEventHandler) {
        LogUtil.w(TAG, "init by null AudioEngine instance");
        // Reports failure, so a caller checking the result can tell no working engine is behind
        // this instance; the handler argument is not stored.
        return false;
    }

    @Override
    public void playAudioMsg(String s) {
        LogUtil.w(TAG, "playAudioMsg by null AudioEngine instance");
    }

    @Override
    public void startRecordAudioMsg(String s) {
        LogUtil.w(TAG, "startRecordAudioMsg by null AudioEngine instance");
    }

    @Override
    public void startRecordAudioToText(VoiceParam voiceParam) {
        LogUtil.w(TAG, "startRecordAudioToText by null AudioEngine instance");
    }

    @Override
    public void stopPlayAudioMsg() {
        LogUtil.w(TAG, "stopPlayAudioMsg by null AudioEngine instance");
    }

    @Override
    public void stopRecordAudioMsg() {
        LogUtil.w(TAG, "stopRecordAudioMsg by null AudioEngine instance");

    }

    @Override
    public void stopRecordAudioToText() {
        LogUtil.w(TAG, "stopRecordAudioToText by null AudioEngine instance");

    }

    @Override
    public void uploadAudioMsgFile(String s, int i) {
        LogUtil.w(TAG, "uploadAudioMsgFile by null AudioEngine instance");

    }
}
