/*
 * Fetches the forum's page configuration from the page service and copies it into the shared
 * PgsMomentCache. fetchPageInfo reads the account values from the cache, builds a
 * PageServiceRequest and passes it to requestPageService. requestPageService validates the
 * request, posts it as a form and parses the body. A null result from that step becomes an
 * INIT_FAIL response. The single instance comes from a holder class, so it is created the first
 * time getInstance runs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.request.PageServiceRequest;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.PageServiceResUtil;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.PageServiceResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUrls;
import com.huawei.game.dev.gdp.android.sdk.support.LinkInfo;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.hms.network.base.common.FormBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Page信息服务对象
 */
public class PageInfoService {
    private PageInfoService() {
    }

    /**
     * Maps the detail flag to the service's showType code: true gives 2 and false gives 1, the
     * only two values requestPageService accepts.
     */
    private int resolveShowType(boolean showDetail) {
        if (showDetail) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns SUCCESS only after the cache has been updated. Any failure inside
     * requestPageService, whether bad parameters, an HTTP error or a nonzero rtnCode, reaches the
     * caller as the same INIT_FAIL response, with the detail only in the debug log.
     */
    public Response fetchPageInfo(Context context, boolean showDetail) {
        // The three account values are read from the cached account and used as the appId header,
        // the clientId field and the cpAccessToken field.
        String appId = PgsMomentCache.getInstance().getAccount().getOpenId();
        String clientId = PgsMomentCache.getInstance().getAccount().getSecret();
        String cpAccessToken = PgsMomentCache.getInstance().getAccount().getAccountId();
        PageServiceRequest request = new PageServiceRequest.Builder().setMethod("client.pms.page.config.get").setShowType(resolveShowType(showDetail)).setClientId(clientId).setCpAccessToken(cpAccessToken).build();
        PageServiceResponse response = requestPageService(context, appId, request);
        if (response == null) {
            Log2.debug("PageInitService", "getPageInfo error: get page info failed from gxes.");
            return new Response(RtnCodeEnum.INIT_FAIL, "get page info failed");
        }

        // The parsed page fields are stored in the cache as a LinkInfo, and the fid goes into the
        // cached view model, which is shared with other code in this package that reads it from
        // the cache.
        PgsMomentCache.getInstance().setConfig(new LinkInfo.LinkInfoBuilder().setId(response.getPageId())
                .setUrl(response.getBgColor()).setType(response.getGcAppId()).setName(response.getTheme())
                .setLabel(response.getBgFileUrl()).build());
        PgsMomentCache.getInstance().getViewModel().setContent(response.getFid());

        return RtnCodeEnum.SUCCESS.toResponse();
    }

    /**
     * Returns null on every failure path after logging the reason once at the end; only a body
     * whose rtnCode is 0 reaches PageServiceResUtil.
     */
    private PageServiceResponse requestPageService(Context context, String appId, PageServiceRequest pageServiceRequest) {
        String versionCode = String.valueOf(130501301);
        String errorMessage;
        if (TextUtils.isEmpty(appId) || pageServiceRequest == null || pageServiceRequest.isValid() || TextUtils.isEmpty(versionCode)) {
            errorMessage = "PageService error: param invalid";
        } else if (pageServiceRequest.getShowType() != 2 && pageServiceRequest.getShowType() != 1) {
            errorMessage = "PageService error: param showType invalid";
        } else {
            // The version code and appId travel as headers, while the method, showType, token and
            // clientId go in the form body.
            Map<String, String> header = new HashMap<>();
            header.put("sdkVersionCode", versionCode);
            header.put("appId", appId);
            FormBody formBody = new FormBody.Builder().add("method", pageServiceRequest.getMethod())
                    .add("showType", String.valueOf(pageServiceRequest.getShowType()))
                    .add("cpAccessToken", pageServiceRequest.getCpAccessToken())
                    .add("clientId", pageServiceRequest.getClientId()).build();
            HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder().setContext(context)
                    .setUrl(ForumUrls.PAGE_SERVICE_URL).setMethod("POST").setHeaders(header)
                    .setBody(formBody).setResponseClass(PageServiceResponse.class).build();

            try {
                HttpExecutor.logRequest(pageServiceRequest, pageServiceRequest.getMethod(), httpRequest.getUrl());
                // executeSync returns the response directly. Only HttpException is caught below,
                // so any other exception thrown here propagates to the caller.
                HttpResponse httpResponse = HttpExecutor.executeSync(httpRequest);
                if (httpResponse.getData() == null) {
                    errorMessage = "PageService error: no body";
                } else if (((PageServiceResponse) httpResponse.getData()).getRtnCode() != 0) {
                    errorMessage = "PageService inner error: " + ((PageServiceResponse) httpResponse.getData()).getRtnCode();
                } else {
                    return PageServiceResUtil.parseResponse(httpResponse.getRawBody());
                }
            } catch (HttpException e) {
                errorMessage = "PageService error: " + e.getMessage();
            }

        }
        Log2.debug("PageInitService", errorMessage);
        return null;
    }

    public static PageInfoService getInstance() {
        return PageInfoService.InstanceHolder.instance;
    }

    /**
     * Its static field is initialised when getInstance first touches the class, giving one shared
     * instance.
     */
    private static final class InstanceHolder {
        private static final PageInfoService instance = new PageInfoService();

        private InstanceHolder() {
        }
    }
}
