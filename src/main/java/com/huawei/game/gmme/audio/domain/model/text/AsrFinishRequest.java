package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Field;

/**
 * Tells the recognizer that the audio is complete.
 */
public class AsrFinishRequest {
    @Field("command")
    private String command;

    public void setCommand(String command) {
        this.command = command;
    }
}
