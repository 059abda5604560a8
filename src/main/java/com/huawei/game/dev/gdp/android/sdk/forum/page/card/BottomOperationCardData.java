/*
 * Holds the counters and liked flag for one bottom-operation card, mapped from JSON keys by
 * JsonPacked. The card reads it in setData and changes it as like and topic results arrive.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class BottomOperationCardData extends FLCardData {
    @JsonPacked("views")
    int viewCount;

    @JsonPacked("isLiked")
    int likedState;

    @JsonPacked("tid")
    long tid;

    @JsonPacked("likes")
    int likeCount;

    @JsonPacked("replyCount")
    int replyCount;

    public void setLikedState(int likedState) {
        this.likedState = likedState;
    }

    public int getLikedState() {
        return likedState;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public BottomOperationCardData(String cardValue) {
        super(cardValue);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public long getTid() {
        return tid;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isLiked() {
        // Only the exact value 1 counts as liked; 0, 2 or any other value read from isLiked is
        // treated as not liked.
        return likedState == 1;
    }
}
