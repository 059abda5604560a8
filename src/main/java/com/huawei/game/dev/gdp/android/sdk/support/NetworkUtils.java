/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * reads a metered-WiFi hint through reflection. The ConnectivityManager is fetched once from the
 * application context and kept in a static field for later calls. isMobileOrMeteredWifi combines
 * the two checks and returns true for a connected mobile network, or for connected WiFi whose hint
 * says metered. When the reflective lookup fails the state is 0, which isWifiMetered counts as not
 * metered.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class NetworkUtils {
    /**
     * IP REGEX.
     */
    private static final Pattern IP_ADDR =
    Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    private static ConnectivityManager connectivityManager = null;

    private static ConnectivityManager getConnectivityManager(Context context) {
        // The first non-null context fills the cache and later contexts are ignored; a null system
        // service leaves the field null, so the lookup repeats on the next call.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) (context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        }
        return connectivityManager;
    }

    /**
     * Check whether network is connected.
     *
     * @param context Context
     * @return True is Connects to a network, or it is false
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = getConnectivityManager(context);
            if (connMgr != null) {
                NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
                // An active network is not enough; it must also report isConnected.
                if ((null != netInfo) && (netInfo.isConnected())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check whether WiFi is connected.
     *
     * @param context Context
     * @return True is WiFi is connected, or it is false
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager conn = getConnectivityManager(context);
            NetworkInfo wifiInfo = conn.getActiveNetworkInfo();
            // Only an active network of WiFi type can return true, so a connected mobile network
            // gives false.
            if ((null != wifiInfo) && (wifiInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                return wifiInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isWifiMetered(Context context) {
        // State 0, an unreadable hint, reads as not metered here.
        return 2 == getWifiMeteredState(context);
    }

    public static boolean isMobileOrMeteredWifi(Context context) {
        boolean isMobile = false;
        if (context != null) {
            ConnectivityManager conn = getConnectivityManager(context);
            NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                int activeType = activeNetInfo.getType();
                // The metered lookup runs only when the active connected network is WiFi, so
                // mobile connections never trigger the reflection.
                isMobile = activeType == ConnectivityManager.TYPE_MOBILE;
                if (!isMobile) {
                    isMobile = activeType == ConnectivityManager.TYPE_WIFI
                        && isWifiMetered(context);
                }
            }
        }
        return isMobile;
    }

    // Returns 2 for metered WiFi, 1 for unmetered WiFi, 0 if the state cannot be read
    public static int getWifiMeteredState(Context context) {
        try {
            // Each call repeats the class load, the method lookup and the creation of a fresh
            // no-argument instance; nothing is cached.
            String wifiManagerName = ClassNameMapper.map("com.huawei.android.net.wifi.WifiManagerCommonEx");
            Class<?> wifiManagerClass = Class.forName(wifiManagerName);
            Method getHwMeteredHint = wifiManagerClass.getMethod("getHwMeteredHint", Context.class);
            Object wifiManagerCommonEx = wifiManagerClass.newInstance();
            boolean isWifiMeteredVal = (Boolean) getHwMeteredHint.invoke(wifiManagerCommonEx, context);
            if (isWifiMeteredVal) {
                return 2;
            } else {
                return 1;
            }
        } catch (ClassNotFoundException ex) {
            Log2.warn("NetworkUtil", "isMeteredWifi ClassNotFoundException, ex: " + ex.toString());
            return 0;
        } catch (NoSuchMethodException ex) {
            Log2.warn("NetworkUtil", "isMeteredWifi NoSuchMethodException, ex: " + ex.toString());
            return 0;
        } catch (IllegalAccessException ex) {
            Log2.warn("NetworkUtil", "isMeteredWifi IllegalAccessException: " + ex.toString());
            return 0;
        } catch (IllegalArgumentException ex) {
            Log2.warn("NetworkUtil", "isMeteredWifi IllegalArgumentException: " + ex.toString());
            return 0;
        } catch (InvocationTargetException ex) {
            Log2.warn("NetworkUtil", "isMeteredWifi InvocationTargetException: " + ex.toString());
            return 0;
        } catch (InstantiationException ex) {
            Log2.warn("NetworkUtil", "isMeteredWifi InstantiationException: " + ex.toString());
            return 0;
        }
    }
}
