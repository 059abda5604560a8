package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageResponse;
import com.huawei.page.request.api.ListResponse;

import org.json.JSONArray;

/**
 * A list page from the layout service: the page response's "ret" code and message, and its layout
 * data.
 */
public class ListResult extends CustomizePageResponse implements ListResponse {
    @Override
    public JSONArray getLayoutData() {
        return getResponseJSON() == null ? null : getResponseJSON().optJSONArray("layoutData");
    }

    /**
     * PageResponseFactory writes "hasMore" (1 or 0) into the answer as it rewrites the list.
     */
    @Override
    public boolean hasMore() {
        return getResponseJSON() != null && getResponseJSON().optInt("hasMore", 0) == 1;
    }
}
