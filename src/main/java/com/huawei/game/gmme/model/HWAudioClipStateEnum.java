package com.huawei.game.gmme.model;

/**
 * States of a local audio clip.
 */
public enum HWAudioClipStateEnum {
    HW_AUDIO_CLIP_PLAYING,
    HW_AUDIO_CLIP_PLAY_PAUSED,
    HW_AUDIO_CLIP_PLAY_STOPPED,
    HW_AUDIO_CLIP_PLAY_FAILED,
    HW_AUDIO_CLIP_PLAY_COMPLETED
}
