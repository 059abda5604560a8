package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the sort bar: the page it sits on ("topic" or "reply"), the post's index and its
 * comment count.
 */
public class SortCardData extends FLCardData {
    @JsonPacked("pageType")
    String pageType;

    @JsonPacked("postIndex")
    int postIndex;

    @JsonPacked("comments")
    int commentCount;

    public SortCardData(String cardName) {
        super(cardName);
    }
}
