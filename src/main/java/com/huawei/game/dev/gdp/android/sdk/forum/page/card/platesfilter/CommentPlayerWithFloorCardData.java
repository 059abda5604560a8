package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCardData;

/**
 * Data of the floor header of a comment on the reply page: the fields of the player card, and as
 * the postId that CommentPlayerWithFloorCard deletes and removes from the list, the comment's id
 * (its "cid"; the inherited postId keeps the reply's "pid").
 */
public class CommentPlayerWithFloorCardData extends PlayerWithFloorCardData {
    @JsonPacked("cid")
    long postId;

    public CommentPlayerWithFloorCardData(String cardValue) {
        super(cardValue);
    }
}
