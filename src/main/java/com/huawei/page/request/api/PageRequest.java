/*
 * Immutable holder of the page id given to a page load service.
 */
package com.huawei.page.request.api;

public class PageRequest {
    private final String pageId;

    public PageRequest(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
