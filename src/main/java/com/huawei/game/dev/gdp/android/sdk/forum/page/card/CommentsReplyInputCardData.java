package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the reply-page input bar: the post replied to, its topic and plate, and its reply count.
 */
public class CommentsReplyInputCardData extends FLCardData {
    @JsonPacked("pid")
    String pid;

    @JsonPacked("tid")
    String topicId;

    @JsonPacked("plateId")
    String plateId;

    @JsonPacked("comments")
    int replyCount;

    public CommentsReplyInputCardData(String cardName) {
        super(cardName);
    }
}
