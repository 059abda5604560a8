/*
 * Common view of a load result: its raw JSON, whether it came from the server or the cache, the
 * return code, the description and a success flag.
 */
package com.huawei.page.request.api;

import org.json.JSONObject;

public interface Response {
    enum ResponseType {
        FROM_SERVER, FROM_CACHE
    }

    JSONObject getResponseJSON();

    ResponseType getResponseType();

    int getRtnCode();

    String getRtnDesc();

    boolean isSuccess();
}
