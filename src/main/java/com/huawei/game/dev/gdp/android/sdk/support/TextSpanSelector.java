/*
 * Makes each CharacterStyle span in an EditText act as one unit, except LinkIconSpan. A cursor or
 * selection that lands in a span is widened to the span's edges, a delete removes the span's whole
 * text, and hasSpanAt tests for a position strictly inside a span. Every method locates the span
 * through findSpanPair, which pairs the start it is given with the view's current selection end.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.Pair;
import android.widget.EditText;

/**
 * 提供TextView中Span选中相关的方法
 */
public class TextSpanSelector {

    /**
     * 根据span的范围调整选中区域
     */
    public static void adjustSelection(int selectStart, int selectEnd, EditText textView) {
        // For a caret with a span over 5..10, caret 7 moves to 10, while a caret at 5 stays where
        // it is.
        Pair<Integer, Integer> spanRange = findSpanPair(textView, selectStart);
        if (spanRange == null) {
            return;
        }
        if (selectStart == selectEnd) {
            if (selectStart != spanRange.first) {
                textView.setSelection(spanRange.second);
            }
        } else {
            // Single-span example: a selection of 7..12 over a span of 5..10 grows its start to 5.
            // Its end stays at 12, because no span touches 12.
            int startAfter = spanRange.first;
            int endAfter = spanRange.second;
            if (selectStart == spanRange.second) {
                // 在span的结尾处点击
                startAfter = selectStart;
            }

            Pair<Integer, Integer> spanRange2 = findSpanPair(textView, selectEnd);
            if (spanRange2 != null) {
                if (selectEnd != spanRange2.first) {
                    endAfter = spanRange2.second;
                } else {
                    // 在span的开头处点击
                    endAfter = selectEnd;
                }
            }
            // Taking min and max means the original selection only ever grows, never shrinks.
            textView.setSelection(Math.min(startAfter, selectStart), Math.max(endAfter, selectEnd));
        }
    }

    /**
     * 删除Text中的Span
     */
    public static void deleteSpan(int cursorIndex, TextWatcher textWatcher, EditText textView) {
        Pair<Integer, Integer> spanRange = findSpanPair(textView, cursorIndex);
        if (spanRange == null) {
            return;
        }

        // The watcher is detached during the delete, so this removal does not reach its callbacks.
        textView.removeTextChangedListener(textWatcher);
        textView.getEditableText().delete(spanRange.first, spanRange.second);
        textView.addTextChangedListener(textWatcher);
    }

    /**
     * 判断是否有Span
     */
    public static boolean hasSpanAt(EditText textView, int position) {
        Pair<Integer, Integer> spanRange = findSpanPair(textView, position);
        // A position exactly on a span's edge returns false; for a span over 5..10, only positions
        // 6 through 9 count.
        return spanRange != null && isInsideSpan(position, spanRange.first, spanRange.second);
    }

    private static Pair<Integer, Integer> findSpanPair(EditText textView, int selectStart) {
        // Only the start comes from the argument; the end is always the view's live selection end.
        int selectEnd = textView.getSelectionEnd();
        Spanned spanned = textView.getText();
        int textLength = textView.getText().toString().length();

        CharacterStyle[] spans = spanned.getSpans(0, textLength, CharacterStyle.class);
        for (CharacterStyle span : spans) {
            // 跳过空的span和LinkIconSpan
            if (span == null || span instanceof LinkIconSpan) {
                continue;
            }

            int spanStart = textView.getText().getSpanStart(span);
            int spanEnd = textView.getText().getSpanEnd(span);

            // Returns the first overlapping span in getSpans order. The search stops early,
            // returning null, at the first span that starts after the selection end, so any later
            // spans are not checked.
            if (rangesOverlap(selectStart, selectEnd, spanStart, spanEnd)) {
                return new Pair<>(spanStart, spanEnd);
            } else if (spanStart > selectEnd) {
                return null;
            }
        }
        return null;
    }

    private static boolean isInsideSpan(int selectStart, int spanStart, int spanEnd) {
        return spanStart < selectStart && selectStart < spanEnd;
    }

    /**
     * Bounds are inclusive, so touching ranges overlap: a selection of 10..10 overlaps a span over
     * 5..10.
     */
    private static boolean rangesOverlap(int rangeAStart, int rangeAEnd, int rangeBStart, int rangeBEnd) {
        if (rangeBStart <= rangeAStart && rangeAEnd <= rangeBEnd) {
            // span包含选中的区域
            return true;
        }

        if (rangeBStart <= rangeAStart && rangeAStart <= rangeBEnd) {
            // 选中部分的开头和span相交
            return true;
        }

        if (rangeBStart <= rangeAEnd && rangeAEnd <= rangeBEnd) {
            // 选中部分的结尾和span相交
            return true;
        }

        return rangeAStart <= rangeBStart && rangeBEnd <= rangeAEnd;
    }
}
