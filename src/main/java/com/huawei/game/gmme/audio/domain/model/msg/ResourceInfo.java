/*
 * Holds the URL, request method and headers for fetching a stored file, filled from a result under
 * the @Result keys; it has getters only.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Result;

import java.util.Map;

/**
 * Where and how to fetch a stored file.
 */
public class ResourceInfo {
    @Result("url")
    private String url;

    @Result("method")
    private String method;

    @Result("headers")
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
