package com.huawei.page.request.api;

import org.json.JSONArray;

/**
 * One page of a flow list: its card sets and whether more follow.
 */
public interface ListResponse extends Response {
    JSONArray getLayoutData();

    boolean hasMore();
}
