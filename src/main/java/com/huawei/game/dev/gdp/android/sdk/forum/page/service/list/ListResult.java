package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import com.huawei.page.request.api.ListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list page from the layout service: its "ret" code and message, and its layout data.
 */
public class ListResult implements ListResponse {
    private int rtnCode = -1000;

    private String rtnDesc = "";

    private ResponseType responseType = ResponseType.FROM_SERVER;

    private JSONObject responseJson;

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public void parseResponseJson(JSONObject jsonObject) {
        this.responseJson = jsonObject;
        try {
            JSONObject retObj = jsonObject.getJSONObject("ret");
            rtnCode = retObj.optInt("code", -1000);
            rtnDesc = retObj.optString("msg");
        } catch (JSONException e) {
            rtnDesc = e.getMessage();
        }
    }

    @Override
    public JSONArray getLayoutData() {
        return responseJson == null ? null : responseJson.optJSONArray("layoutData");
    }

    /**
     * PageResponseFactory writes "hasMore" (1 or 0) into the answer as it rewrites the list.
     */
    @Override
    public boolean hasMore() {
        return responseJson != null && responseJson.optInt("hasMore", 0) == 1;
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
