package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.SpannableString;

import com.huawei.secure.android.common.util.SafeString;

/**
 * Item ordered by its index.
 */
public class  IndexedItem extends AbstractItem implements Comparable<IndexedItem> {

    private final int order;
    private final int size;

    public IndexedItem(int order, int size) {
        this.order = order;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Find the text between the first "]" and the last "[".
     *
     * @param json1 text to search.
     * @return The value between the brackets, or null if there is no "[" after the start.
     */
    protected static String parseBracketText(String json1) {
        // When there is no "]", indexOf returns -1 and the start becomes 0. E.g. "a]xy[b" gives
        // begin 2, end 4, result "xy".
        int indexBegin = json1.indexOf("]") + 1;

        int indexEnd = json1.lastIndexOf("[");
        // A "[" at index 0, or none at all, yields null.
        if (indexEnd > 0) {
            return SafeString.substring(json1, indexBegin, indexEnd);
        }
        return null;
    }

    /**
     * Ascending sort based on row values.
     *
     * @param other Targeted object.
     * @return Greater than 0 is less than 0 is 0 is equal.
     */
    @Override
    public int compareTo(IndexedItem other) {
        // Items equal under equals compare as 0 before order is looked at.
        if (this.equals(other)) {
            return 0;
        }
        // Ascending by order; e.g. 3 against 5 gives -2.
        return this.order - other.order;
    }

    /**
     * Label displays the content; none by default.
     *
     * @param context
     * @param path
     * @return null by default.
     */
    public SpannableString createLabel(Context context, String path) {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
