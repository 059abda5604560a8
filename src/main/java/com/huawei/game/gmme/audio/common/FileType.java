package com.huawei.game.gmme.audio.common;

/**
 * Kinds of files the gateway stores.
 */
public enum FileType {
    VOICE(1);

    private final int type;

    FileType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
