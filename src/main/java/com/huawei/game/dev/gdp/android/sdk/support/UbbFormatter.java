/*
 * Converts between UBB-formatted forum text and styled text. format repeatedly asks a set of rules
 * for their match in the remaining text. It appends the plain text before the chosen match and the
 * label that match builds, then continues after it. formatContent goes the other way: it rebuilds
 * a UBB string from an EditText by replacing each SpanFormatter span with its formatLink output.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.widget.EditText;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UbbFormatter {
    private static final List<AbstractItem> RULES = Arrays.asList(new UbbTagItem(), new UbbMarkItem(),
            new UbbTokenItem());

    /**
     * 格式化ubb解析格式
     *
     * @param context 上下文
     * @param content 待格式化的内容
     * @param rules 待格式化的规则
     * @return 格式化后强转为SpannableStringBuilder
     */
    public static SpannableStringBuilder format(Context context, String content,
            List<AbstractItem> rules) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (content == null || content.isEmpty()) {
            return ssb;
        }
        // Without rules, the content is returned unchanged as plain text.
        if (rules == null || rules.isEmpty()) {
            return ssb.append(content);
        }

        List<IndexedItem> indexList = new ArrayList<>();
        while (true) {
            // Rules that stop matching are removed from the passed list itself. The list must
            // therefore support removal, as the copy from getRules does, and it shrinks as parsing
            // proceeds.
            collectMatches(content, rules, indexList);
            int size = indexList.size();
            if (size == 0) {
                ssb.append(content);
                break;
            }
            // Matches are ordered by IndexedItem's natural ordering, and only the first is
            // consumed per loop. getOrder is used as its start index and getSize as its end index.
            // For "ab[x]cd" with a match from 2 to 5, "ab" and the label for "[x]" are appended,
            // and "cd" is parsed next.
            Collections.sort(indexList);
            IndexedItem first = indexList.get(0);
            ssb.append(SafeString.substring(content, 0, first.getOrder()));
            CharSequence template = first.createLabel(context,SafeString.substring(content, first.getOrder(), first.getSize()));
            // If the item builds no label, its matched text is kept as is.
            if (template == null){
              template = SafeString.substring(content, first.getOrder(), first.getSize());
            }
            ssb.append(template);
            content = SafeString.substring(content, first.getSize());
            if (content.isEmpty()) {
                break;
            }
        }
        return ssb;
    }

    /**
     * 格式化content
     *
     * @param editText 待格式编辑器
     * @return 格式化后的content
     */
    public static StringBuilder formatContent(EditText editText) {
        String spanSelection = editText.getText().toString();
        Spanned spanString = editText.getText();
        int length = 0;
        int end = editText.getText().toString().length();

        CharacterStyle[] useSpanList = spanString.getSpans(
                length, end, CharacterStyle.class);
        StringBuilder ubbContent = new StringBuilder();
        try {
            for (CharacterStyle span : useSpanList) {
                if (span == null) {
                    continue;
                }
                if (span instanceof LinkIconSpan) {
                    continue;
                }
                int start = editText.getText().getSpanStart(span);
                int spanEnd = editText.getText().getSpanEnd(span);
                ubbContent.append(SafeString.substring(spanSelection, length, start));
                // Spans that are not SpanFormatter instances keep their text: length moves only to
                // the span start, so those characters are copied along with the next gap.
                // LinkIconSpan spans are skipped without moving length.
                boolean bool = span instanceof SpanFormatter;
                if (!bool) {
                    length = start;
                    continue;
                }
                SpanFormatter spanFormatter = (SpanFormatter) span;
                ubbContent.append(spanFormatter.formatLink(spanSelection, start, spanEnd));
                length = spanEnd;
            }
            ubbContent.append(SafeString.substring(spanSelection, length));
        } catch (Exception e) {
            // On any error, everything from the last copied position onward is appended
            // unformatted.
            Log2.info("UbbContentFormat", "formatContentString error");
            ubbContent.append(SafeString.substring(spanSelection, length));
        }
        return ubbContent;
    }

    public static List<AbstractItem> getRules() {
        return new ArrayList<>(RULES);
    }

    private static void collectMatches(String content, List<AbstractItem> rules, List<IndexedItem> matches) {
        matches.clear();
        Iterator<AbstractItem> iterator = rules.iterator();
        while (iterator.hasNext()) {
            AbstractItem rule = iterator.next();
            IndexedItem item = rule.match(content);
            if (item != null) {
                matches.add(item);
            } else {
                iterator.remove();
            }
        }
    }
}
