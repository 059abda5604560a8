/*
 * JSON bean holding an audio URI and its duration. The fields end in an underscore, while the
 * accessors drop it.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class AudioParam extends JsonBean {
    private String audioUri_;

    /**
     * This is a plain int, so the duration is 0 until setDuration is called.
     */
    private int duration_;

    public AudioParam() {
    }

    public String getAudioUri() {
        return audioUri_;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri_ = audioUri;
    }

    public int getDuration() {
        return duration_;
    }

    public void setDuration(int duration) {
        this.duration_ = duration;
    }
}
