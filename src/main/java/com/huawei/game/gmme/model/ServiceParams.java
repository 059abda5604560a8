/*
 * Read-only holder of the RTC app id, the heartbeat period and the nested voice-to-text settings,
 * each under a @Result key like its field name.
 */
package com.huawei.game.gmme.model;

import com.huawei.game.common.annotation.Result;

/**
 * The service parameters the login answer carries as JSON text.
 */
public class ServiceParams {
    @Result("rtcAppId")
    private String rtcAppId;

    /**
     * Seconds.
     */
    @Result("heartbeatPeriod")
    private Long heartbeatPeriod;

    @Result("voiceToTextParams")
    private VoiceToTextParams voiceToTextParams;

    public String getRtcAppId() {
        return rtcAppId;
    }

    /**
     * This is a boxed Long, so it is null rather than 0 when unset; check it before unboxing.
     */
    public Long getHeartbeatPeriod() {
        return heartbeatPeriod;
    }

    public VoiceToTextParams getVoiceToTextParams() {
        return voiceToTextParams;
    }
}
