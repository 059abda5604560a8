package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * A span in the editor that writes itself back as UBB markup.
 */
public interface SpanFormatter {
    /**
     * @param text the editor's whole text
     * @param start the span's start in text
     * @param end the span's end in text
     * @return the markup that stands for the span's range
     */
    String formatLink(String text, int start, int end);
}
