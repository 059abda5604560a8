/*
 * Configuration request that opens a streaming recognition session. It carries a command, the
 * audio settings in AudioConfig and the result switches in RealTimeAudioConfig, each bound to a
 * named key through @Field.
 */
package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Field;

/**
 * @Description asr流式识别配置请求
 */
public class AsrStartRequest {
    /**
     * No default is set here, so command stays null until setCommand is called.
     */
    @Field("command")
    private String command;

    @Field("audioConfig")
    private AudioConfig audioConfig;

    @Field("realTimeAudioConfig")
    private RealTimeAudioConfig realTimeAudioConfig;

    public AudioConfig getAudioConfig() {
        return this.audioConfig;
    }

    public String getCommand() {
        return this.command;
    }

    public RealTimeAudioConfig getRealTimeAudioConfig() {
        return this.realTimeAudioConfig;
    }

    public void setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setRealTimeAudioConfig(RealTimeAudioConfig realTimeAudioConfig) {
        this.realTimeAudioConfig = realTimeAudioConfig;
    }
}
