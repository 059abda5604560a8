package com.huawei.game.dev.gdp.android.sdk.forum.page.service.page;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flrequest.api.FLRequestConfigService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.common.BaseRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;

/**
 * Request for a page's layout and first data, by its page id.
 */
public class CustomizePageRequest extends BaseRequest {
    private static final String METHOD = "client.gs.forum.page.get";

    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * The layout service request: the common fields (with the screen's businessParam), then the
     * page id.
     */
    public static HttpRequest buildRequest(Context context, CustomizePageRequest request) {
        FLRequestConfigService config = FLEngine.getInstance(context).getService(FLRequestConfigService.class);
        return HttpRequest.builder()
            .setContext(context)
            .setUrl(config.getServerUrl())
            .setMethod("POST")
            .setBody(buildRequestForm(METHOD, config, context, true, request)
                .add("pageId", request.pageId)
                .build())
            .build();
    }
}
