package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flrequest.api.FLRequestConfigService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.common.BaseRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;

/**
 * Request for the next page of a list, by its data id.
 */
public class CustomizeListRequest extends BaseRequest {
    private static final String METHOD = "client.gs.forum.list.get";

    private String dataId;

    private String pageNum;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * The layout service request: the common fields (with the screen's businessParam), then the
     * list's data id and page.
     */
    public static HttpRequest buildRequest(Context context, CustomizeListRequest request) {
        FLRequestConfigService config = FLEngine.getInstance(context).getService(FLRequestConfigService.class);
        return HttpRequest.builder()
            .setContext(context)
            .setUrl(config.getServerUrl())
            .setMethod("POST")
            .setBody(buildRequestForm(METHOD, config, context, false, request)
                .add("dataId", request.dataId)
                .add("pageNum", request.pageNum)
                .build())
            .build();
    }
}
