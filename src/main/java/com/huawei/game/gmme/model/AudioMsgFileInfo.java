/*
 * Holds a voice message file's size in bytes and its length in milliseconds, as
 * getAudioMsgFileInfo returns it; both default to 0.
 */
package com.huawei.game.gmme.model;

/**
 * Size and length of a voice message file.
 */
public class AudioMsgFileInfo {
    private long bytes;

    private int milliSeconds;

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public int getMilliSeconds() {
        return milliSeconds;
    }

    public void setMilliSeconds(int milliSeconds) {
        this.milliSeconds = milliSeconds;
    }
}
