package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Result;

/**
 * A recognized sentence and its place in the audio.
 */
public class Sentence {
    @Result("text")
    private String text;

    @Result("startTime")
    private long startTime;

    @Result("endTime")
    private long endTime;
}
