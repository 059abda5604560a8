/*
 * Holds the search page's state between requests: the keyword, the result page number, the result
 * list and the list's data id, each set and read by the page through its accessors.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.page.flowlist.FlowList;

/**
 * State of the search page: the keyword, the next result page and the result list.
 */
public class SearchState {
    private String keyword;

    private int page;

    private FlowList flowList;

    private String dataId;

    /**
     * Drops every field back to its default (null, page 0), so a new search starts from nothing.
     */
    public void clear() {
        keyword = null;
        page = 0;
        flowList = null;
        dataId = null;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public FlowList getFlowList() {
        return flowList;
    }

    public void setFlowList(FlowList flowList) {
        this.flowList = flowList;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
