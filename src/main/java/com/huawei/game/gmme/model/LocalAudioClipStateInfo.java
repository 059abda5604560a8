/*
 * Reports one local clip's new state, with its soundId and a reason string, through plain setters
 * and getters.
 */
package com.huawei.game.gmme.model;

/**
 * A state change of a local audio clip.
 */
public class LocalAudioClipStateInfo {
    private HWAudioClipStateEnum state;

    private int soundId;

    /**
     * Stays null unless the reporter sets it.
     */
    private String reason;

    public HWAudioClipStateEnum getState() {
        return state;
    }

    public void setState(HWAudioClipStateEnum state) {
        this.state = state;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
