package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCardData;

/**
 * Data of the floor header of a comment on the reply page; the fields are those of the player card.
 */
public class CommentPlayerWithFloorCardData extends PlayerWithFloorCardData {
    public CommentPlayerWithFloorCardData(String cardValue) {
        super(cardValue);
    }
}
