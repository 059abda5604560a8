/*
 * Silence-detection settings held in AudioConfig.metadata: an on/off switch and a duration
 * threshold. Both are boxed, so either can be null when unset, and neither field carries a @Field
 * binding.
 */
package com.huawei.game.gmme.audio.domain.model.text;

/**
 * @Description asr流式识别识别配置超时时间
 */
public class RecognitionMetadata  {
    private Boolean enableSilenceDetection;

    /**
     * No unit or range is enforced here, so any Integer, including null or a negative value, is
     * stored as given.
     */
    private Integer silenceDurationThreshold;

    @Override
    public String toString() {
        return "RecognitionMetadata(enableSilenceDetection=" + getEnableSilenceDetection() + ", silenceDurationThreshold=" + getSilenceDurationThreshold() + ")";
    }


    public Boolean getEnableSilenceDetection() {
        return this.enableSilenceDetection;
    }


    public Integer getSilenceDurationThreshold() {
        return this.silenceDurationThreshold;
    }


    public void setEnableSilenceDetection(Boolean enableSilenceDetection) {
        this.enableSilenceDetection = enableSilenceDetection;
    }


    public void setSilenceDurationThreshold(Integer silenceDurationThreshold) {
        this.silenceDurationThreshold = silenceDurationThreshold;
    }

}
