/*
 * Holds and releases audio focus through the system audio service, and tells a caller when that
 * focus is taken away. requestFocus and abandonFocus both pass the same focusChangeListener
 * instance, so the abandon matches the earlier request. A transient or permanent loss is forwarded
 * to the callback set by setListener.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {
    /**
     * Stays null when the context is null or the service lookup does not return an AudioManager,
     * and every focus call then does nothing.
     */
    private AudioManager audioManager;
    private FocusCallback listener;
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only these two loss codes reach the callback. The listener field is read at each
            // event, so setListener works whether it is called before or after requestFocus.
            if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS)
                    && AudioFocusManager.this.listener != null) {
                AudioFocusManager.this.listener.onFocusLost();
            }
        }
    };

    public interface FocusCallback {
        void onFocusLost();
    }

    public AudioFocusManager(Context applicationContext) {
        if (applicationContext != null) {
            Object audio = applicationContext.getApplicationContext().getSystemService("audio");
            if (audio instanceof AudioManager) {
                this.audioManager = (AudioManager) audio;
            }
        }
    }

    public void requestFocus() {
        if (this.audioManager != null) {
            this.audioManager.requestAudioFocus(this.focusChangeListener, 3, 2);
        }
    }

    public void setListener(FocusCallback listener) {
        this.listener = listener;
    }

    public void abandonFocus() {
        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this.focusChangeListener);
        }
    }
}
