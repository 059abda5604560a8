/*
 * Caches the default Locale's language, script and country in a shared concurrent map and returns
 * them one at a time or joined into one tag. It also checks total device memory and compares the
 * device brand strings. Each getter calls loadLocale when its entry is missing, so initLocale only
 * fills the cache early. After the first load the values stay fixed until loadLocale runs again.
 * Total memory is read from ActivityManager and kept in a static field.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备工具类
 *
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    private static final String LANGUAGE = "Lang";
    private static final String COUNTRY = "Country";
    private static final String SCRIPT = "Script";

    /**
     * Shared by every getter and keyed by LANGUAGE, SCRIPT and COUNTRY. Only loadLocale writes to
     * it, and it always puts all three keys together.
     */
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * Zero means the memory size is not known yet. A failed read also leaves it at 0, so
     * isLowMemory tries the lookup again on its next call.
     */
    private static long totalMemory;

    /**
     * 获取系统总内存大小
     *
     * @param context 传入context
     * @return 系统总内存
     */
    private static long getTotalMemory(Context context) {
        long totalMem = 0;
        // Any exception, such as a missing service, is logged and gives 0, which isLowMemory then
        // counts as low memory.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMem = memoryInfo.totalMem;
        } catch (Exception e) {
            Log2.debug(TAG, e.getMessage());
        }
        return totalMem;
    }

    /**
     * 获取设备cache语言
     *
     * @return 返回语言
     */
    public static String getLanguage() {
        String language = (String) cache.get(LANGUAGE);
        // loadLocale never stores an empty language because it falls back to "en", so this reload
        // happens only before the first load.
        if (TextUtils.isEmpty(language)) {
            loadLocale();
            language = (String) cache.get(LANGUAGE);
        }
        return language;
    }

    /**
     * 获取设备cache国家地区信息
     *
     * @return 返回国家和地区信息
     */
    public static String getCountry() {
        String country = (String) cache.get(COUNTRY);
        if (TextUtils.isEmpty(country)) {
            loadLocale();
            country = (String) cache.get(COUNTRY);
        }
        return country;
    }

    /**
     * 检查是否是低内存，取系统内存大小，对比阈值决定是（true）否（false）是低内存
     *
     * @param context 获取设备context
     * @return true/false
     */
    public static boolean isLowMemory(Context context) {
        // The memory size is read once and reused. 3221225472 bytes is 3 x 1024^3, and a device
        // that reports exactly that amount still counts as low.
        if (totalMemory == 0) {
            totalMemory = getTotalMemory(context);
        }
        // 阈值为3GB
        return totalMemory <= 3221225472L;
    }

    /**
     * 拼接locale
     *
     * @param localeTag 语言，例如zh
     * @param script    书写脚本
     * @param country   国家和地区
     * @return 拼接后的语言地区信息
     */
    public static String joinLocale(String localeTag, String script, String country) {
        String joinLocale = localeTag;
        // The script is used only when both language and country are non-empty. For example,
        // ("zh","Hans","CN") gives "zh_Hans_CN", ("en","","US") gives "en_US", and ("en",null,"")
        // returns just "en".
        if (!TextUtils.isEmpty(localeTag) && !TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(script)) {
                joinLocale = localeTag + "_" + script + "_" + country;
            } else {
                joinLocale = localeTag + "_" + country;
            }
        }
        return joinLocale;
    }

    /**
     * 获取设备cache书写脚本信息
     *
     * @return 返回书写脚本信息
     */
    public static String getScript() {
        String script = (String) cache.get(SCRIPT);
        // Checks for null rather than empty because loadLocale stores "" for a locale that has no
        // script. An empty check would reload the locale on every call.
        if (script == null) {
            loadLocale();
            script = (String) cache.get(SCRIPT);
        }
        return script;
    }

    /**
     * 获取按设备拼接后的语言地区信息
     *
     * @return 拼接后的语言地区信息
     */
    public static String getLocaleTag() {
        // Because of loadLocale's defaults, a locale with language "zh" and no country gives
        // "zh_US".
        return joinLocale(getLanguage(), getScript(), getCountry());
    }

    /**
     * 加载语言信息
     */
    public static void initLocale() {
        loadLocale();
    }

    /**
     * 判断设备是否是某个品牌设备
     * Honor
     *
     * @return 是（true）/否（false）
     */
    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断设备是否是某个品牌设备
     *
     * @return （true）品牌是华为，（false）品牌不是
     */
    public static boolean isHuawei() {
        boolean isHuawei = false;

        // The brand is checked first and returns early when it matches. The manufacturer is read
        // only when the brand does not match, and both comparisons ignore case.
        isHuawei = "huawei".equalsIgnoreCase(Build.BRAND);
        Log2.warn(TAG, "Brand: " + Build.BRAND);
        if (isHuawei) {
            return true;
        }

        isHuawei = "huawei".equalsIgnoreCase(Build.MANUFACTURER);
        Log2.warn(TAG, "Manufacturer: " + Build.MANUFACTURER);

        return isHuawei;
    }

    /**
     * 加载设备语言地区信息
     */
    private static void loadLocale() {
        // Empty language and country are replaced with "en" and "US", so those two getters never
        // return empty. The script stays "" when the locale has none.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();

        // if device language is empty, set default language.
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        if (TextUtils.isEmpty(script)) {
            script = "";
        }

        if (TextUtils.isEmpty(country)) {
            country = "US";
        }

        cache.put(LANGUAGE, language);
        cache.put(SCRIPT, script);
        cache.put(COUNTRY, country);
    }
}
