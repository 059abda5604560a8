package com.huawei.game.dev.gdp.android.sdk.forum.emoji;

/**
 * One key of the emoji panel: the text it inserts, or "del" for the backspace key.
 */
public class Emoji {
    private final String code;

    public Emoji(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
