/*
 * Declares the voice-message and voice-to-text operations a subclass must provide. init takes the
 * create parameters and the event handler and returns a boolean, and destroy ends the engine. Only
 * getAudioMsgFileInfo returns data; the record, play, upload and download calls return nothing.
 */
package com.huawei.game.gmme.internal.api;

import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.AudioMsgFileInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.VoiceParam;

/**
 * The audio module: voice messages and voice-to-text.
 */
public abstract class GameAudioEngine {
    public abstract boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler eventHandler);

    public abstract void destroy();

    public abstract AudioMsgFileInfo getAudioMsgFileInfo(String filePath);

    public abstract void downloadAudioMsgFile(String fileId, String filePath, int timeout);

    public abstract void uploadAudioMsgFile(String filePath, int timeout);

    public abstract void playAudioMsg(String filePath);

    public abstract void stopPlayAudioMsg();

    public abstract void startRecordAudioMsg(String filePath);

    public abstract void stopRecordAudioMsg();

    public abstract void startRecordAudioToText(VoiceParam voiceParam);

    public abstract void stopRecordAudioToText();
}
