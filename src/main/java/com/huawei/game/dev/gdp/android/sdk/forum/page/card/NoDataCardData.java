package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the empty-state card: the page it sits on ("platePage" or "topicDetailPage").
 */
public class NoDataCardData extends FLCardData {
    @JsonPacked("pageType")
    String pageType;

    public NoDataCardData(String cardName) {
        super(cardName);
    }
}
