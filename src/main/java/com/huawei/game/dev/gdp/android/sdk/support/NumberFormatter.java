/*
 * Turns counts into short display strings, and separately formats a two-decimal percentage. For
 * Chinese, numbers below 10000 are shown as they are and larger ones are divided by 10^4 or 10^8.
 * For other languages, numbers below 1000 are shown as they are and larger ones are divided by
 * 10^3, 10^6 or 10^9. After dividing, formatDecimal produces the digits shown and toUnitCount the
 * quantity that picks the plural resource's form.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 用于统计数据的显示
 */
public class NumberFormatter {

    /**
     * 获取选择复数形式所用的数量
     */
    private static int toUnitCount(double data) {
        // Rounds up when the fraction is at least 0.1 and the value is at most 100 but not 100
        // itself; otherwise it rounds down. For example, 1.25 gives 2, 1.05 gives 1 and 150.5
        // gives 150.
        double decimal = Math.floor(data);
        if (Math.abs(data - 100) >= 1e-6f && data >= decimal + 0.1 && data <= 100) {
            decimal = Math.ceil(data);
        }
        return (int) decimal;
    }

    private static String formatDecimal(double data) {
        double decimal = Math.floor(data);
        // Keeps one decimal, truncated rather than rounded, only when the fraction is at least 0.1
        // and the value is below 100. For example, 1.29 shows "1.2", 1.05 shows "1" and 123.4
        // shows "123".
        if (data >= decimal + 0.1 && data < 100) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormat.format(data);
        }
        int decimalInt = (int) Math.floor(data);
        return formatLong(decimalInt);
    }

    /**
     * 按默认语言环境格式化整数
     */
    public static String formatLong(long num) {
        // Formats with the default locale, so the digits follow the device's locale.
        return String.format(Locale.getDefault(), "%d", num);
    }

    private static String formatChineseCount(Context context, long num) {
        String result;
        // Chinese scale: 12345 becomes 1.2345, shown as "1.2" with the 10^4 unit resource and
        // plural count 2. Below 10000 the number goes through String.valueOf, without the locale
        // formatting that the other path uses.
        if (num < 10000L) {
            result = String.valueOf(num);
        } else if (num < 100000000L) {
            double average = num / 10000.0;
            String showNumber = formatDecimal(average);
            result = context.getResources()
                    .getQuantityString(
                            R.plurals.gdp_forum_number_display_unit_thousand, toUnitCount(average), showNumber);
        } else {
            double average = num / 100000000.0;
            String showNumber = formatDecimal(average);
            result = context.getResources()
                    .getQuantityString(
                            R.plurals.gdp_forum_number_display_unit_billion, toUnitCount(average), showNumber);
        }
        return result;
    }

    /**
     * 保留两位小数显示百分比
     */
    public static String formatPercent(long currentNum, long totalNum) {
        // A zero on either side returns "0.00%" without dividing. Otherwise the result has exactly
        // two decimals, for example 1 of 3 gives "33.33%" and 2 of 3 gives "66.67%".
        if (currentNum == 0 || totalNum == 0) {
            return "0.00%";
        } else {
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            return df.format(currentNum * 100.0 / totalNum) + '%';
        }
    }

    /**
     * 保留一位小数后根据数值动态显示完整数值或者K、M、B单位显示
     *
     * @param context activity/fragment等节点
     * @param numValue 展示的数字
     * @return String
     */
    public static String formatCount(Context context, long numValue) {
        String sysLanguage = DeviceUtil.getLanguage();
        // Negative counts show as "0" in both languages; the language code then picks the scale.
        if (numValue < 0) {
            return String.valueOf(0);
        }
        if ("zh".equals(sysLanguage)) {
            return formatChineseCount(context, numValue);
        }
        return formatEnglishCount(context, numValue);
    }

    private static String formatEnglishCount(Context context, long numValue) {
        String result;
        // Other languages: 999 stays "999"; 1500 gives "1.5" with the thousand unit and count 2;
        // 2000000 gives "2" with the million unit and count 2; 250000 gives "250", because values
        // of 100 and above drop the decimal.
        if (numValue < 1000) {
            result = formatLong(numValue);
        } else if (numValue < 1000000) {
            double average = numValue / 1000.0;
            String showNumber = formatDecimal(average);
            result = context.getResources()
                    .getQuantityString(
                            R.plurals.gdp_forum_number_display_unit_thousand, toUnitCount(average), showNumber);
        } else if (numValue < 1000000000) {
            double average = numValue / 1000000.0;
            String showNumber = formatDecimal(average);
            result = context.getResources()
                    .getQuantityString(
                            R.plurals.gdp_forum_number_display_unit_million, toUnitCount(average), showNumber);
        } else {
            // Nothing above billions exists, so 1.5 trillion shows as "1500" with the billion
            // unit.
            double average = numValue / 1000000000.0;
            String showNumber = formatDecimal(average);
            result = context.getResources()
                    .getQuantityString(
                            R.plurals.gdp_forum_number_display_unit_billion, toUnitCount(average), showNumber);
        }
        return result;
    }
}
