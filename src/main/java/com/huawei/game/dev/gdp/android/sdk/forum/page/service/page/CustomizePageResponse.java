/*
 * Holds a page response's JSON together with the return code and description read from its "ret"
 * object. isSuccess is true only when that code is 0. rtnCode starts at -1000, so a response that
 * was never parsed, or whose "ret" has no "code", counts as a failure.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.page;

import com.huawei.page.request.api.PageResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizePageResponse implements PageResponse {
    private int rtnCode = -1000;

    private String rtnDesc = "";

    private ResponseType responseType = ResponseType.FROM_SERVER;

    private JSONObject responseJson;

    /**
     * 设置rtnCode
     *
     * @param rtnCode rtnCode
     */
    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    /**
     * setResponseType
     *
     * @param responseType responseType
     */
    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    /**
     * parseResponseJson
     *
     * @param jsonObject ResponseJSON
     */
    public void parseResponseJson(JSONObject jsonObject) {
        // The JSON is kept before parsing, so getResponseJSON returns it even when reading "ret"
        // fails.
        this.responseJson = jsonObject;
        try {
            // org.json's getJSONObject throws JSONException when "ret" is missing or not an
            // object. The catch then leaves rtnCode unchanged and stores the exception message in
            // rtnDesc.
            JSONObject retObj = jsonObject.getJSONObject("ret");
            if (retObj == null) {
                return;
            }
            // optInt falls back to -1000 when "code" is absent, and optString gives "" when "msg"
            // is absent.
            rtnCode = retObj.optInt("code", -1000);
            rtnDesc = retObj.optString("msg");
        } catch (JSONException e) {
            rtnDesc = e.getMessage();
        }
    }

    @Override
    public JSONObject getResponseJSON() {
        return responseJson;
    }

    @Override
    public ResponseType getResponseType() {
        return responseType;
    }

    @Override
    public int getRtnCode() {
        return rtnCode;
    }

    @Override
    public String getRtnDesc() {
        return rtnDesc;
    }

    @Override
    public boolean isSuccess() {
        return getRtnCode() == 0;
    }
}
