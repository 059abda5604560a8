/*
 * Runs one streaming speech-to-text session over a WebSocket. Calls go in this order: connect
 * waits for the handshake, start sends a START command with the audio format and waits for
 * confirmation, and startStreaming resets the sequence number and begins recording. Each recorded
 * buffer is then cut into numbered DATA packets. Finally stop ends the recording and finish sends
 * FINISH. The caller's failure latch and listener are passed straight to the socket, together with
 * this session's two latches.
 */
package com.huawei.game.gmme.audio.module.service.voicetotext;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.utils.JsonEncodeUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.audio.common.AudioConstants;
import com.huawei.game.gmme.audio.domain.model.text.AsrDataRequest;
import com.huawei.game.gmme.audio.domain.model.text.AsrFinishRequest;
import com.huawei.game.gmme.audio.domain.model.text.AsrStartRequest;
import com.huawei.game.gmme.audio.domain.model.text.AudioConfig;
import com.huawei.game.gmme.model.VoiceParam;
import com.huawei.game.gmme.model.VoiceToTextParams;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsrTransSession {
    private static final String LOG_TAG = "Hwfr";
    /**
     * Sequence number of the next DATA packet: startStreaming resets it to 1 and sendAudio adds
     * one per packet, so the packets of a recording are numbered 1, 2, 3 and so on.
     */
    private int seqNo;
    private VoiceToTextSocket socket;
    private AudioRecorder audioRecorder;
    /**
     * Both latches start at one and are shared with the socket; connect waits on the handshake
     * latch and start on this one, each for at most 3 seconds.
     */
    private CountDownLatch startLatch;
    private CountDownLatch handshakeSuccessfulLatch;

    public AsrTransSession(final VoiceToTextParams voiceToTextParams,
        CountDownLatch handshakeFailedLatch, VoiceToTextSocket.CloseListener resultListener)
            throws URISyntaxException {
        handshakeSuccessfulLatch = new CountDownLatch(1);
        startLatch = new CountDownLatch(1);
        // A malformed host makes new URI throw URISyntaxException out of the constructor; the
        // headers, including a fresh random request id, are built once here for the whole session.
        socket = new VoiceToTextSocket(new URI(voiceToTextParams.getMlAsrHost()),
            buildHeaders(voiceToTextParams), handshakeSuccessfulLatch, startLatch,
            handshakeFailedLatch, resultListener);
        // The recorder is given sendAudio as its callback for captured audio.
        audioRecorder = new AudioRecorder(this::sendAudio);
    }

    /**
     * Synchronized on the session; if the socket is not open, the FINISH command is dropped with a
     * log entry and no exception reaches the caller.
     */
    public synchronized void finish() {
        final AsrFinishRequest finishRequest = new AsrFinishRequest();
        finishRequest.setCommand("FINISH");
        try {
            socket.send(JsonEncodeUtils.toJson(finishRequest));
        } catch (WebsocketNotConnectedException exception) {
            LogUtil.e(LOG_TAG, "web socket is not open, no need to send stop command");
        }
    }

    public void startStreaming() {
        seqNo = 1;
        audioRecorder.startRecording();
    }

    /**
     * Returns false if the handshake latch is not released within 3 seconds or the wait is
     * interrupted; otherwise returns true.
     */
    public boolean connect() {
        socket.connect();
        try {
            if (!handshakeSuccessfulLatch.await(3L, TimeUnit.SECONDS)) {
                LogUtil.e(LOG_TAG, "hand shake timeout");
                return false;
            }
        } catch (InterruptedException e) {
            LogUtil.e(LOG_TAG, "hand shake InterruptedException " + e);
            return false;
        }
        return true;
    }

    /**
     * Channel count, encoding and sample rate come from AudioConstants; only the language code
     * comes from the caller, and the scene is the literal "default".
     */
    private AsrStartRequest buildStartRequest(VoiceParam param) {
        AsrStartRequest asrStartRequest = new AsrStartRequest();
        AudioConfig audioConfig = new AudioConfig();
        audioConfig.setChannelCount(AudioConstants.AudioConfig.CHANNEL_COUNT);
        audioConfig.setEncoding(AudioConstants.AudioConfig.ENCODING);
        audioConfig.setLanguageCode(param.getLanguageCode());
        audioConfig.setSampleRate(AudioConstants.AudioConfig.SAMPLERATE);
        audioConfig.setScene("default");
        asrStartRequest.setAudioConfig(audioConfig);
        return asrStartRequest;
    }

    /**
     * Returns false if the socket is not open, if startLatch is not released within 3 seconds, or
     * if the wait is interrupted.
     */
    public boolean start(VoiceParam param) {
        final AsrStartRequest asrStartRequest = buildStartRequest(param);
        asrStartRequest.setCommand("START");
        try {
            socket.send(JsonEncodeUtils.toJson(asrStartRequest));
        } catch (WebsocketNotConnectedException exception) {
            LogUtil.e(LOG_TAG, "web socket is not open, no need to send start command");
            return false;
        }
        try {
            if (!startLatch.await(3L, TimeUnit.SECONDS)) {
                LogUtil.e(LOG_TAG, "start trans session timeout");
                return false;
            }
        } catch (InterruptedException e) {
            LogUtil.e(LOG_TAG, "start trans session InterruptedException " + e);
            return false;
        }
        return true;
    }

    private void sendAudio(final byte[] audioData) {
        // Buffers are cut into 1280-byte packets with a shorter last one: a 3000-byte buffer gives
        // packets of 1280, 1280 and 440 bytes from offsets 0, 1280 and 2560, using three sequence
        // numbers. An empty buffer sends nothing.
        final int packetSize = 1280;
        for (int index = 0; index < audioData.length; index += packetSize) {
            final int length = Math.min(packetSize, audioData.length - index);
            final byte[] dst = new byte[length];
            System.arraycopy(audioData, index, dst, 0, length);
            sendData(seqNo, dst);
            seqNo++;
        }
    }

    /**
     * DATA goes out through the request's own serialize() rather than JSON encoding; a closed
     * socket drops the packet with a log entry.
     */
    private void sendData(final int seqNo, final byte[] dst) {
        final AsrDataRequest asrDataRequest = new AsrDataRequest();
        asrDataRequest.setSeqNo(seqNo);
        asrDataRequest.setCommand("DATA");
        asrDataRequest.setData(dst);
        try {
            socket.send(asrDataRequest.serialize());
        } catch (WebsocketNotConnectedException exception) {
            LogUtil.e(LOG_TAG, "web socket is not open, no need to send data");
        }
    }

    /**
     * API key and app id are read from the engine's cached create params when the session is
     * constructed.
     */
    private Map<String, String> buildHeaders(VoiceToTextParams voiceToTextParams) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-Country-Code", voiceToTextParams.getCountryCode());
        headers.put("Authorization", "Bearer " +
            EngineContextCache.getInstance().getEngineCreateParams().getApiKey());
        headers.put("X-Request-ID", UUID.randomUUID().toString());
        headers.put("X-Package-Name", AsrTransSession.class.getName());
        headers.put("isHmsCore", "0");
        headers.put("HMS-APPLICATION-ID",
            EngineContextCache.getInstance().getEngineCreateParams().getAgcAppId());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Only stops the recorder; it neither sends FINISH nor closes the socket, so finish must be
     * called separately.
     */
    public void stop() {
        audioRecorder.stopRecording();
    }
}
