package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the sort bar: the page it sits on ("topic" or "reply"), the post's id (pid) and its
 * comment count.
 */
public class SortCardData extends FLCardData {
    @JsonPacked("pageType")
    String pageType;

    @JsonPacked("pid")
    int postIndex;

    @JsonPacked("comments")
    int commentCount;

    public SortCardData(String cardName) {
        super(cardName);
    }
}
