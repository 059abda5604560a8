/*
 * Takes the page number and dataId at construction; each build returns a new ListRequest carrying
 * them.
 */
package com.huawei.page.request.api;

public class ListRequestBuilder {
    private final int pageNum;

    private final String dataId;

    public ListRequestBuilder(int pageNum, String dataId) {
        this.pageNum = pageNum;
        this.dataId = dataId;
    }

    public ListRequest build() {
        return new ListRequest(pageNum, dataId);
    }
}
