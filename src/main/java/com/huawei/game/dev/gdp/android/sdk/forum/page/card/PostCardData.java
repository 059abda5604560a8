package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the like bar of a post on the reply page. likeStatus 1 means liked.
 */
public class PostCardData extends FLCardData {
    @JsonPacked("pid")
    String pid;

    @JsonPacked("isLiked")
    int likeStatus;

    @JsonPacked("likes")
    long likeCount;

    public PostCardData(String cardName) {
        super(cardName);
    }
}
