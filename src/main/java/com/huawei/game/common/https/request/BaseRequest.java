package com.huawei.game.common.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.GmmeConstants;

import java.util.UUID;

/**
 * The common body of a gateway call: the method that picks the operation, a request id, and who
 * calls with which SDK.
 */
public class BaseRequest {
    @Field("method")
    private String method;

    @Field("requestId")
    private final String requestId = UUID.randomUUID().toString();

    @Field("serviceToken")
    private final String serviceToken = EngineContextCache.getInstance().getServiceToken();

    @Field("sdkVersion")
    private final String sdkVersion = EngineContextCache.VERSION;

    @Field("sdkType")
    private final String sdkType = GmmeConstants.SDK_TYPE;

    @Field("platform")
    private final String platform = GmmeConstants.PLATFORM;

    /**
     * Null for gateway calls; set for calls that go to another address.
     */
    private String url;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
