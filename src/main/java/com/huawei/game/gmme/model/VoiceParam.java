/*
 * Mutable holder of the language code a game passes for voice-to-text; it is null until
 * setLanguageCode is called.
 */
package com.huawei.game.gmme.model;

/**
 * Voice-to-text request of the game.
 */
public class VoiceParam {
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
