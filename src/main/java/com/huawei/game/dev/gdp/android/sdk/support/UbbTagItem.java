package com.huawei.game.dev.gdp.android.sdk.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The topic link tag "[link=type_tid]text[/link]", as LinkClickableSpan writes it back: it becomes
 * a CardLinkText, which shows it as a link again.
 */
public class UbbTagItem extends AbstractItem {
    private static final Pattern LINK = Pattern.compile("\\[link=([^_\\]]*)_([^\\]]*)\\].*?\\[/link\\]");

    @Override
    public IndexedItem match(String content) {
        Matcher matcher = LINK.matcher(content);
        if (!matcher.find()) {
            return null;
        }
        CardLinkText item = new CardLinkText(matcher.start(), matcher.end());
        item.setLinkType(matcher.group(1));
        item.setLinkUrl(matcher.group(2));
        return item;
    }
}
