package com.huawei.game.dev.gdp.android.sdk.support;

import android.net.Uri;

/**
 * The forum's server-driven pages. A page's url is the page id that the layout service is asked
 * for: the page's name with the parameters that choose its layout as a query.
 */
public enum PageUrlType {
    PLATE_DETAIL_PAGE("platePage"),
    REPLY_DETAIL_PAGE("replyPage"),
    SEARCH_DETAIL_PAGE("searchPage"),
    TOPIC_DETAIL_PAGE("topicPage");

    private final String page;

    PageUrlType(String page) {
        this.page = page;
    }

    /**
     * The page of a game, laid out for the orientation given.
     */
    public String getUrl(String gameId, boolean landscape) {
        return new Uri.Builder().path(page).appendQueryParameter("gameId", gameId)
            .appendQueryParameter("landscape", String.valueOf(landscape)).build().toString();
    }

    /**
     * The page in a layout version, for the first (portrait) page style or not.
     */
    public String buildUrl(String version, boolean firstPage) {
        return new Uri.Builder().path(page).appendQueryParameter("version", version)
            .appendQueryParameter("firstPage", String.valueOf(firstPage)).build().toString();
    }
}
