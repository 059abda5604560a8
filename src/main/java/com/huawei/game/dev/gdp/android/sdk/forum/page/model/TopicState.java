package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the open topic as its bottom input bar keeps it: like state and counts (also given to
 * the detail model, for the list the topic was opened from), whether a reply was added, and
 * whether the input should open (set when the topic is opened from a list item's comment button)
 * or has focus.
 */
public class TopicState {
    /**
     * Card type of a reply in the topic page's list; a new reply is inserted as one.
     */
    private static final String REPLY_CARD_TYPE = "commentCard";

    private int isLiked;

    private int likes;

    private int replies;

    private int comments;

    private boolean replyChanged;

    private boolean shouldOpenInput;

    private boolean inputFocused;

    public void saveTopicState(int isLiked, int likes, int replies, int comments) {
        this.isLiked = isLiked;
        this.likes = likes;
        this.replies = replies;
        this.comments = comments;
        PgsMomentCache.getInstance().getDetailModel().updateCounts(isLiked, replies, likes, 0);
    }

    public void updateLike(int isLiked, int likes) {
        this.isLiked = isLiked;
        this.likes = likes;
        PgsMomentCache.getInstance().getDetailModel().updateCounts(isLiked, replies, likes, 0);
    }

    public void setReplyCount(int replies) {
        this.replies = replies;
        PgsMomentCache.getInstance().getDetailModel().updateCounts(isLiked, replies, likes, 0);
    }

    public void setReplyChanged(boolean replyChanged) {
        this.replyChanged = replyChanged;
    }

    public void setShouldOpenInput(boolean shouldOpenInput) {
        this.shouldOpenInput = shouldOpenInput;
    }

    public boolean shouldOpenInput() {
        return shouldOpenInput;
    }

    public void setInputFocused(boolean inputFocused) {
        this.inputFocused = inputFocused;
    }

    /**
     * The topic page's reply card set (its type and layout, as the page's layout data gave it)
     * without items, or one of the reply card's type; the caller adds the "data" items.
     */
    public JSONObject getCardTemplate() throws JSONException {
        JSONArray layoutData = PgsMomentCache.getInstance().getDetailModel().getLayoutData();
        JSONObject template = layoutData == null || layoutData.length() == 0
            ? new JSONObject().put("type", REPLY_CARD_TYPE) : new JSONObject(layoutData.getJSONObject(0).toString());
        template.remove("data");
        return template;
    }

    /**
     * Whether the topic page's reply input has focus (the keyboard is up).
     */
    public boolean isInputFocused() {
        return inputFocused;
    }
}
