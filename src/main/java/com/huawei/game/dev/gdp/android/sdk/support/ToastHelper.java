/*
 * Shows toasts through one shared instance. The Toast is created and shown on the main thread by
 * posting to a main-looper Handler, so makeText and show can be called from any thread. makeText
 * posts the creation and records a display time. show posts the display and schedules hideRunnable
 * to cancel the toast after that time. Because the Toast and duration are shared fields, each
 * makeText replaces the last toast.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class ToastHelper {

    private int duration;
    private Toast toast;
    private final Handler handler;

    private static final class InstanceHolder {
        private static final ToastHelper INSTANCE = new ToastHelper();
    }

    public ToastHelper() {
        this.duration = 2000; // Default duration in milliseconds
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static ToastHelper makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    /**
     * 显示Toast
     *
     * @param context 上下文
     * @param text    显示内容
     * @param duration 显示时长，0表示短时显示，1表示长时显示
     * @return ToastHelper 实例
     */
    public static ToastHelper makeText(Context context, CharSequence text, int duration) {
        ToastHelper helper = getInstance();
        helper.showToast(text, duration);
        return helper;
    }

    /**
     * Cancels the last showed toast.
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Removing the pending hideRunnable stops a scheduled cancel from firing later, after
            // this manual cancel.
            handler.removeCallbacks(getInstance().hideRunnable);
            toast = null;
        }
    }

    @SuppressLint("ShowToast")
    private void showToast(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On API levels 1 through 16 an existing Toast is reused and only its text
                // replaced. The early return skips setText when the toast was just made with that
                // text. On later levels any previous toast is cancelled and a new one is made.
                if (AndroidVersion.getInstance().getSdkVersion() > 0 && AndroidVersion.getInstance().getSdkVersion() < 17) {
                    if (toast == null) {
                        toast = Toast.makeText(AppContextHolder.getInstance().getContext(), text, duration);
                        return;
                    } else {
                        Log2.warn("Toast", "mToast is not null, reset the last");
                    }
                } else {
                    if (toast != null) {
                        Log2.warn("Toast", "mToast is not null, cancel the last");
                        toast.cancel();
                    }
                    // The text is set again below, shared with the reuse path.
                    toast = Toast.makeText(AppContextHolder.getInstance().getContext(), text, duration);
                }
                toast.setText(text);
            }
        });

        // Only duration 1 (Toast.LENGTH_LONG) maps to 3500 ms; every other value, including 0,
        // gives 2000 ms. This runs at once, while the toast itself is created later on the main
        // thread.
        if (1 == duration) {
            this.duration = 3500;
        } else {
            this.duration = 2000;
        }
    }

    public static void showAsync(final String text) {
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // This runs on the main looper, and makeText and show still post their work to the
                // main Handler from here.
                ToastHelper.makeText(AppContextHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
                return true;
            }

        });
        handler.sendEmptyMessage(0);
    }

    private static ToastHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Shows the toast and schedules its cancellation.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.show();
                } else {
                    Log2.debug("Toast", "mToast is null");
                }
            }
        });
        // Removing and then posting again restarts the hide timer, so after repeated show calls
        // the toast is cancelled duration ms after the last call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, duration);
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                cancel();
            }
        }
    };
}
