package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within CLICK_INTERVAL ms of the last one it passed on,
 * so a double tap opens a page or sends a request only once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long CLICK_INTERVAL = 500L;

    private long lastClickTime = -1L;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(view);
    }

    public abstract void onSafeClick(View view);
}
