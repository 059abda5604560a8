package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * One tab of the plate filter, from the card's "tabInfo" (JSON, read with Gson): its id (the
 * topic category asked for), its name, and its sort option (null: the tab has no sort spinner).
 */
public class PlateFilterTabInfo {
    private String tabId;

    private String tabName;

    private String sortType;

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getSortType() {
        return sortType;
    }
}
