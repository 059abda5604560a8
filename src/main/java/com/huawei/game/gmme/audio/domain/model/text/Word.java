package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Result;

/**
 * A recognized word and its place in the audio.
 */
public class Word {
    @Result("word")
    private String word;

    @Result("startTime")
    private long startTime;

    @Result("endTime")
    private long endTime;
}
