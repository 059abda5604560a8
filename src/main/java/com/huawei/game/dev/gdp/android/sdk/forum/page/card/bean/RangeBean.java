package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import java.io.Serializable;

/**
 * start,end
 */
public class RangeBean implements Serializable {
    /**
     * start
     */
    String start;

    /**
     * end
     */
    String end;

    /**
     * getEnd
     *
     * @return String
     */
    public String getEnd() {
        return end;
    }

    /**
     * getStart
     *
     * @return String
     */
    public String getStart() {
        return start;
    }

    /**
     * setEnd
     *
     * @param end end
     */
    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * setStart
     *
     * @param start start
     */
    public void setStart(String start) {
        this.start = start;
    }

    /**
     * getDuration
     *
     * @return long
     */
    public long getDuration() {
        try {
            // Both strings are parsed as long, and a null or non-numeric value gives 0. For
            // example, start "100" and end "250" gives 150. An end before start gives a negative
            // result, and extreme values wrap without error.
            return Long.parseLong(end) - Long.parseLong(start);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
