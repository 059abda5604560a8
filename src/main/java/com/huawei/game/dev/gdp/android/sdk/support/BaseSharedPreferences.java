/*
 * Wraps one private preferences file of the activity for boolean reads and writes. Reads recover
 * from a value stored under another type by deleting it, and writes commit synchronously and only
 * log failures.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.SharedPreferences;

public class BaseSharedPreferences {
    private SharedPreferences prefs;

    public BaseSharedPreferences(Activity pActivity, String pPrefsName) {
        prefs = pActivity.getSharedPreferences(pPrefsName, 0);
    }

    /**
     * Example: if "k" holds a string, the cast fails, "k" is removed and defaultValue is returned,
     * so later reads find no value.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            // stored value has another type, remove it.
            prefs.edit().remove(key).commit();
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean flag) {
        try {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(key, flag);
            ed.commit();
        } catch (Exception e) {
            Log2.debug("BaseSharedPreferences", "putBoolean error!!key:" + key);
        }
    }
}
