package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the head of a reply with its floor number: the author (the item's "user", as
 * ForumUser.toJson gives it), the time, the floor and the post id. isSelf 1 marks the signed-in
 * user's own post, which they may delete.
 */
public class PlayerWithFloorCardData extends FLCardData {
    @JsonPacked("dateline")
    String createTime;

    @JsonPacked("user.avatar")
    String avatarUrl;

    @JsonPacked("user.nickName")
    String displayName;

    @JsonPacked("loginState")
    int loginState;

    @JsonPacked("accessToken")
    String accessToken;

    @JsonPacked("enabled")
    int enabled;

    @JsonPacked("userType")
    int userType;

    @JsonPacked("floor")
    int floor;

    @JsonPacked("pid")
    public long postId;

    @JsonPacked("isSelf")
    int self;

    public PlayerWithFloorCardData(String cardName) {
        super(cardName);
    }

    /**
     * True on the signed-in user's own post.
     */
    public boolean isDeletable() {
        return self == 1;
    }
}
