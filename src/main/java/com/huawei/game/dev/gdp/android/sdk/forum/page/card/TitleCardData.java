package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;

/**
 * Data of a page's title bar: the page ("platePage", "topicPage" or "replyPage"), the reply count
 * and ids, and on the topic page the topic itself (the UBB fields, for editing it).
 */
public class TitleCardData extends UbbCardData {
    @JsonPacked("pageType")
    String pageType;

    @JsonPacked("comments")
    int replyCount;

    @JsonPacked("pid")
    long postId;

    @JsonPacked("tid")
    long topicId;

    @JsonPacked("showCombination")
    boolean combinationVisible;

    public TitleCardData(String cardName) {
        super(cardName);
    }

    public boolean isCombinationVisible() {
        return combinationVisible;
    }

    public UbbBean getUbbBean() {
        return toBean();
    }
}
