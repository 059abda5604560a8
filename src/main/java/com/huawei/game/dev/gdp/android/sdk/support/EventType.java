package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Topics of the forum's event bus and types of the card actions. The callers read the topic string
 * under four names (getValue, getKey, getTopic, getEventName); all give the same string, so a
 * publisher and a subscriber of one topic meet whichever name each uses.
 */
public enum EventType {
    CUSTOM_CLICK_BOTTOM_COMMENT_BUTTON("customClickBottomCommentButton"),
    CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE("customClickLikeTopicOnPlatePage"),
    CUSTOM_CLICK_LIKE_TOPIC_ON_REPLY_PAGE("customClickLikeTopicOnReplyPage"),
    CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE("customClickLikeTopicOnTopicPage"),
    CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE("customClickOpenReplyOnTopicPage"),
    CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE("customClickOpenTopicOnPlatePage"),
    CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE("customDeleteCommentOnReplyPage"),
    CUSTOM_DELETE_POST("customDeletePost"),
    CUSTOM_DELETE_TOPIC("customDeleteTopic"),
    CUSTOM_INPUT_FOCUS_TOPIC_PAGE("customInputFocusTopicPage"),
    CUSTOM_PLATE_IS_DATA_EMPTY("customPlateIsDataEmpty"),
    CUSTOM_POST_REPLY_ON_REPLY_PAGE("customPostReplyOnReplyPage"),
    CUSTOM_POST_REPLY_ON_TOPIC_PAGE("customPostReplyOnTopicPage"),
    CUSTOM_REFRESH_TAB_SHOW_PLATE_PAGE("customRefreshTabShowPlatePage"),
    CUSTOM_REFRESH_TITLE_SHOW_ALL_TOPIC_PAGE("customRefreshTitleShowAllTopicPage"),
    CUSTOM_REFRESH_TITLE_SHOW_TOPIC_PAGE("customRefreshTitleShowTopicPage"),
    CUSTOM_SEARCH_DATA_NO_MORE("customSearchDataNoMore");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return value;
    }

    public String getTopic() {
        return value;
    }

    public String getEventName() {
        return value;
    }
}
