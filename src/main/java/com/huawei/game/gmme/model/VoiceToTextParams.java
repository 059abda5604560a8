/*
 * Read-only voice-to-text settings: the on flag, the host, the country code and the slice length,
 * each tagged with a @Result key like its name.
 */
package com.huawei.game.gmme.model;

import com.huawei.game.common.annotation.Result;

/**
 * Voice-to-text settings from the login answer.
 */
public class VoiceToTextParams {
    /**
     * 1 when the feature is on.
     */
    @Result("enable")
    private Integer enable;

    @Result("mlAsrHost")
    private String mlAsrHost;

    @Result("countryCode")
    private String countryCode;

    /**
     * Seconds.
     */
    @Result("voiceSliceDuration")
    private int voiceSliceDuration;

    /**
     * This is a boxed Integer, so it can be null; compare it with equals or check for null before
     * unboxing.
     */
    public Integer getEnable() {
        return enable;
    }

    public String getMlAsrHost() {
        return mlAsrHost;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * This is a plain int, so it is 0 when never set.
     */
    public int getVoiceSliceDuration() {
        return voiceSliceDuration;
    }
}
