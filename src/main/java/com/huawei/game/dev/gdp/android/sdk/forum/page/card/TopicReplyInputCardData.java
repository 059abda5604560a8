/*
 * Holds a topic's id, like and reply counts, comment count and like flag, read from the card JSON
 * under the @JsonPacked keys. TopicReplyInputCard reads and updates these package-private fields,
 * and saveToCache copies them into the shared topic state.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

public class TopicReplyInputCardData extends FLCardData {

    @JsonPacked(value = "tid")
    String tid;

    @JsonPacked(value = "likes")
    int likes;

    @JsonPacked(value = "replies")
    int replies;

    @JsonPacked(value = "comments")
    int comments;

    @JsonPacked(value = "isLiked")
    int isLiked;

    public TopicReplyInputCardData(String cardName) {
        super(cardName);
    }

    /**
     * Store the like state and the like, reply and comment counts in the cache.
     */
    public void saveToCache() {
        PgsMomentCache.getInstance().getTopicState().saveTopicState(isLiked, likes, replies, comments);
    }
}
