package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the vote creation form. Types: 1 title, 2 options, 3 result display, 4 select mode,
 * 5 validity period, 6 end of the form.
 */
public class VoteData {
    public final int type;

    public final int titleRes;

    public String title;

    /**
     * The choices of a type 3, 4 or 5 row; selectedIndex is the chosen one.
     */
    public final List<VoteOption> optionList = new ArrayList<>();

    /**
     * The option texts of a type 2 row.
     */
    public final List<String> options = new ArrayList<>();

    public int optionNum;

    public int selectedIndex;

    public long expireTime;

    public VoteData(int type) {
        this(type, 0);
    }

    public VoteData(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    /**
     * A choice: its value (a mode, or a duration in ms, -1 for a custom one) and its label.
     */
    public static class VoteOption {
        public final long value;

        public final int textRes;

        public VoteOption(long value, int textRes) {
            this.value = value;
            this.textRes = textRes;
        }
    }
}
