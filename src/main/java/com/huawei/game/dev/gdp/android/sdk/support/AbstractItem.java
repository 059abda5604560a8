package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A UBB rule of UbbFormatter: finds the first piece of its markup in a text.
 */
public abstract class AbstractItem {
    /**
     * @param content text to search
     * @return the first match, its order the start and its size the end index, with the label
     *     that shows it; null when the text holds none
     */
    public IndexedItem match(String content) {
        return null;
    }
}
