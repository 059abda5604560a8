/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM and streams it to a DataListener.
 * startRecording starts the AudioRecord and runs the read loop on the SDK's default thread pool.
 * The loop exits once stopRecording changes the recording state. Because stopRecording also
 * releases the recorder, an instance serves a single recording.
 */
package com.huawei.game.gmme.audio.module.service.voicetotext;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.utils.LogUtil;

/**
 * 录音器
 */
public class AudioRecorder {
    private static final String TAG = "Hwat";

    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * The platform minimum buffer for this rate and format sizes both the AudioRecord and each
     * read.
     */
    private int bufferSize = AudioRecord.getMinBufferSize(16000, channelConfig, audioFormat);

    private AudioRecord audioRecord;

    private DataListener dataListener;

    /**
     * 录音回调监听
     */
    public interface DataListener {
        /**
         * 录音回调方法
         *
         * @param bytes 数据
         */
        void onAudioData(byte[] bytes);
    }

    AudioRecorder(DataListener dataListener) {
        LogUtil.i(TAG, "bufferSizeInBytes=" + bufferSize);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                16000,
                channelConfig,
                audioFormat,
                bufferSize);
        this.dataListener = dataListener;
    }

    private void recordLoop() {
        // One array is reused for every read. The listener gets a copy of only the first length
        // bytes, and the next read refills the array.
        byte[] audioFrame = new byte[bufferSize];
        // The loop polls the recorder's own state rather than a flag, so stopping the recorder
        // from another thread ends it after the current read returns.
        while (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            int length = audioRecord.read(audioFrame, 0, bufferSize);
            if (length > 0) {
                dataListener.onAudioData(Arrays.copyOf(audioFrame, length));
            }
        }
    }

    void stopRecording() {
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            LogUtil.i(TAG, "stop recording");
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, "stop recording " + e.getMessage());
            }
        }
        // Release runs even when stop threw or the recorder was already stopped.
        audioRecord.release();
    }

    void startRecording() {
        try {
            audioRecord.startRecording();
            // If startRecording throws, the error is only logged and no loop is submitted, so the
            // listener receives nothing.
            SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor().execute(this::recordLoop);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "start recording " + e.getMessage());
        }
    }
}
