package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.format.DateUtils;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.RangeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text.
 */
public final class StringFormatUtil {
    private static final long MINUTE = 60000L;

    private StringFormatUtil() {
    }

    /**
     * The time (ms) written with a SimpleDateFormat pattern, such as a vote's end time.
     */
    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * How long ago the range's start (ms, as text) was, seen from its end: "5 minutes ago". Text
     * that is not a number gives "".
     */
    public static String formatTime(Context context, RangeBean range) {
        try {
            long start = Long.parseLong(range.getStart());
            long end = Long.parseLong(range.getEnd());
            return DateUtils.getRelativeTimeSpanString(start, end, MINUTE).toString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * A vote ends on a whole minute: the time (ms) cut down to its minute.
     */
    public static long toExpireTime(long time) {
        return time - time % MINUTE;
    }
}
