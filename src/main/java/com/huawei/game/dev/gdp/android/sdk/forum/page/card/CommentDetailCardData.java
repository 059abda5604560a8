package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUser;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

/**
 * Data of one comment on the reply page: its text, its author (name, badges, nickname and user id)
 * and its id. replyTarget is the author to address when replying to it.
 */
public class CommentDetailCardData extends FLCardData {
    @JsonPacked("content")
    String content;

    @JsonPacked("verified")
    int verified;

    @JsonPacked("userName")
    String userName;

    @JsonPacked("userType")
    int userType;

    @JsonPacked("official")
    int official;

    @JsonPacked("nickName")
    String nickName;

    @JsonPacked("userId")
    String replyTarget;

    @JsonPacked("cid")
    long commentId;

    public CommentDetailCardData(String cardName) {
        super(cardName);
    }

    /**
     * True when the comment's author is the signed-in user.
     */
    public boolean isOwnReply() {
        ForumUser account = PgsMomentCache.getInstance().getAccount();
        return account != null && !TextUtils.isEmpty(replyTarget) && replyTarget.equals(account.getUserId());
    }
}
