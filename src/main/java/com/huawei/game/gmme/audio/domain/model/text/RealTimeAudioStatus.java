/*
 * Holds a single silence-detected flag for streaming recognition. It is a boxed Boolean with no
 * @Field or @Result binding, so it reads null until set, and toString prints it.
 */
package com.huawei.game.gmme.audio.domain.model.text;

/**
 * @Description 实时识别状态码
 */
public class RealTimeAudioStatus{
    private Boolean silenceDetected;


    public Boolean getSilenceDetected() {
        return this.silenceDetected;
    }


    public void setSilenceDetected(Boolean silenceDetected) {
        this.silenceDetected = silenceDetected;
    }


    @Override
    public String toString() {
        return "RealTimeAudioStatus(silenceDetected=" + getSilenceDetected() + ")";
    }
}
