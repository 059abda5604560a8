/*
 * Builds the emoji panel's pages from a fixed table of code points. Each page holds up to 20 emoji
 * in a 7-column grid, followed by a delete key that sends an Emoji with code "del". Each key
 * passes its Emoji to the listener set by setOnEmojiClickListener. Each page view is added to the
 * container when built and removed when released.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.uikit.hwviewpager.widget.c;

import java.util.function.Consumer;

/**
 * Pages of the emoji panel: each page is a grid of emoji keys ending with a backspace key.
 */
public class EmojiPagerAdapter extends c {
    private static final int COLUMNS = 7;

    private static final int KEYS_PER_PAGE = 20;

    private static final int[] CODE_POINTS = {
        0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
        0x1F60D, 0x1F60E, 0x1F610, 0x1F612, 0x1F614, 0x1F618, 0x1F61C, 0x1F622, 0x1F62D, 0x1F631,
        0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F525, 0x1F389, 0x1F3AE, 0x1F3C6
    };

    private final Context context;

    private Consumer<Emoji> listener;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnEmojiClickListener(Consumer<Emoji> listener) {
        this.listener = listener;
    }

    @Override
    public int a() {
        // Ceiling division of the table size by the keys per page: (30 + 19) / 20 = 2 pages.
        return (CODE_POINTS.length + KEYS_PER_PAGE - 1) / KEYS_PER_PAGE;
    }

    @Override
    public boolean a(View view, Object object) {
        // The object returned for a page is the grid view itself, so a page matches by identity.
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // For page 1, i runs from 20 up to min(30, 40) = 30, giving 10 emoji plus the delete key.
        int end = Math.min(CODE_POINTS.length, (position + 1) * KEYS_PER_PAGE);
        for (int i = position * KEYS_PER_PAGE; i < end; i++) {
            // Character.toChars turns code points above U+FFFF into a surrogate pair, so the key
            // text holds the whole emoji.
            String code = new String(Character.toChars(CODE_POINTS[i]));
            grid.addView(createKey(code, new Emoji(code)));
        }
        grid.addView(createKey(context.getString(R.string.gdp_forum_emoji_delete), new Emoji("del")));
        container.addView(grid);
        return grid;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private TextView createKey(String text, Emoji emoji) {
        TextView key = new TextView(context);
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(24);
        // A column weight of 1 on every key splits each row's width evenly across the 7 columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
            GridLayout.spec(GridLayout.UNDEFINED, 1f));
        key.setLayoutParams(params);
        key.setOnClickListener(view -> {
            // Clicks made before a listener is set do nothing.
            if (listener != null) {
                listener.accept(emoji);
            }
        });
        return key;
    }
}
