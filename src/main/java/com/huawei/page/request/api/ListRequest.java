/*
 * Immutable pair of a page number and a dataId for one flow-list page request; only same-package
 * code such as the builder can construct it.
 */
package com.huawei.page.request.api;

public class ListRequest {
    private final int pageNum;

    private final String dataId;

    ListRequest(int pageNum, String dataId) {
        this.pageNum = pageNum;
        this.dataId = dataId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getDataId() {
        return dataId;
    }
}
