/*
 * Holds one post's card fields, read from JSON by FLCardData using the JsonPacked keys. The inline
 * comments stay a JSON string that is parsed on demand. liked uses 1 for liked, and CommentCard
 * edits liked and the counts as event results arrive.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentListBean;
import com.huawei.hmf.services.codec.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CommentCardData extends FLCardData {
    @JsonPacked("pid")
    private long pid;

    @JsonPacked("commentList")
    private String commentList;

    @JsonPacked("comments")
    private int commentCount;

    @JsonPacked("isLiked")
    private int liked;

    @JsonPacked("likes")
    private int likeCount;

    public String getCommentList() {
        return commentList;
    }

    /**
     * Returns an empty list for null or empty input. Otherwise Gson parses the string as a JSON
     * array, and a malformed string makes Gson throw.
     */
    public List<CommentListBean> parseCommentList(String commentList) {
        List<CommentListBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(commentList)) {
            list = new Gson().fromJson(commentList, new TypeToken<List<CommentListBean>>() {}.getType());
        }
        return list;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public CommentCardData(String jsonData) {
        super(jsonData);
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getPid() {
        return pid;
    }

    /**
     * Only exactly 1 counts as liked; 0 or any other stored value reads as not liked.
     */
    public boolean isLiked() {
        return this.liked == 1;
    }
}
