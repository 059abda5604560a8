package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUser;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

/**
 * Data of the head of a reply with its floor number: the author and the post id. The author's
 * userId decides whether the signed-in user may delete it.
 */
public class PlayerWithFloorCardData extends FLCardData {
    @JsonPacked("dateline")
    String createTime;

    @JsonPacked("avatarUrl")
    String avatarUrl;

    @JsonPacked("displayName")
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

    @JsonPacked("userId")
    String userId;

    public PlayerWithFloorCardData(String cardName) {
        super(cardName);
    }

    /**
     * True when the post's author is the signed-in user.
     */
    public boolean isDeletable() {
        ForumUser account = PgsMomentCache.getInstance().getAccount();
        return account != null && !TextUtils.isEmpty(userId) && userId.equals(account.getUserId());
    }
}
