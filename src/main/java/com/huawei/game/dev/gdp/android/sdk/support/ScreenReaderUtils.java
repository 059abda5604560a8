/*
 * Keeps a process-wide cached flag telling whether a screen reader is on, read once when the
 * lazily built singleton is created and refreshed by a content observer when the watched secure
 * settings change. Below SDK 21 it watches the accessibility switch and the enabled-services list;
 * otherwise it watches a single screen reader setting. Callers only read the cached volatile flag,
 * which the observer rewrites from its callback thread.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class ScreenReaderUtils {

    private static final String TAG = "ScreenReaderUtils";

    private final Context context;

    private final ContentObserver observer;

    /**
     * Chooses both which settings are observed and, together with the system version, how the
     * state is read.
     */
    private final boolean legacyApi;

    // 保存屏幕阅读器状态
    private volatile boolean screenReaderEnabled;

    private ScreenReaderUtils() {
        context = AppContextHolder.getInstance().getContext();
        legacyApi = AndroidVersion.getInstance().getSdkVersion() < 21;
        // A null handler means onChange is not posted to a particular looper.
        observer = new SettingsObserver(null);
        screenReaderEnabled = readScreenReaderState();
        registerObserver();
    }

    /**
     * 获取屏幕阅读器状态
     *
     * @return boolean true:开启
     */
    public boolean isScreenReaderEnabled() {
        return screenReaderEnabled;
    }

    public static ScreenReaderUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 从系统读取屏幕阅读器状态
     *
     * @return boolean true:开启
     */
    private boolean readScreenReaderState() {
        boolean reader;
        // Service matching is used only on the legacy SDK path with a system version below 33; all
        // other cases read the single screen reader setting, where only a value of 1 counts as on.
        if (legacyApi && AndroidVersion.getInstance().getSystemVersion() < 33) {
            // 旧版本通过无障碍服务是否开启来判断屏幕阅读器当前是否开启
            reader = isTalkBackEnabled();
        } else {
            reader = Settings.Secure.getInt(context.getContentResolver(), "accessibility_screenreader_enabled", 0) == 1;
        }
        Log2.verbose(TAG, "get reader enable:" + reader);
        return reader;
    }

    /**
     * Requires the accessibility switch to be 1 and a non-null enabled-services string; then
     * reports true if either of two fixed service components appears in that string in flattened
     * form.
     */
    private boolean isTalkBackEnabled() {
        int accessibilityEnabled = Settings.Secure
            .getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (accessibilityEnabled != 1) {
            return false;
        }

        String enabledServiceSetting = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServiceSetting == null) {
            return false;
        }

        ComponentName tb = new ComponentName("com.google.android.marvin.talkback",
            "com.google.android.marvin.talkback.TalkBackService");

        ComponentName mistp = new ComponentName("com.bjbyhd.screenreader_huawei",
                "com.bjbyhd.screenreader_huawei.ScreenReaderService");

        boolean tbEnable = enabledServiceSetting.contains(tb.flattenToString());

        boolean mistpEnable = enabledServiceSetting.contains(mistp.flattenToString());

        return tbEnable || mistpEnable;
    }

    /**
     * Registers the same observer for whichever settings readScreenReaderState depends on; the
     * observer is never unregistered, matching the singleton's process lifetime.
     */
    private void registerObserver() {
        if (legacyApi) {
            registerAccessibilityObservers();
        } else {
            context.getContentResolver()
                .registerContentObserver(Settings.Secure.getUriFor("accessibility_screenreader_enabled"), false,
                    observer);
        }
    }

    private void registerAccessibilityObservers() {
        context.getContentResolver()
            .registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, observer);
        context.getContentResolver()
            .registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false,
                observer);
    }

    private class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Any of the three watched URIs triggers a full re-read rather than an update from the
            // single changed value.
            if (uri.equals(Settings.Secure.getUriFor("accessibility_screenreader_enabled"))
                || uri.equals(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED))
                || uri.equals(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))) {
                Log2.verbose(TAG, "setting change");
                screenReaderEnabled = readScreenReaderState();
            }
        }
    }

    /**
     * Holder class gives lazy, thread-safe creation on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final ScreenReaderUtils INSTANCE = new ScreenReaderUtils();
    }
}
