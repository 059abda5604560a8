/*
 * Describes a clip for playLocalAudioClip: its soundId, file path, loop value and volume, stored
 * as given with no range checks.
 */
package com.huawei.game.gmme.model;

/**
 * A local audio clip the game asks to play.
 */
public class LocalAudioInfo {
    /**
     * The id that the per-clip pause, resume, stop and volume calls take.
     */
    private int soundId;

    private String filePath;

    private int loop;

    private int volume;

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
