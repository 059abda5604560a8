package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

/**
 * The server's adult check answer, or the failure that stood in its way.
 */
public class AdultResponse {
    private int rtnCode;

    private int result;

    private transient Response response;

    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * 1 when the player is an adult, 0 otherwise.
     */
    public int getResult() {
        return result;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public boolean isFailure() {
        return response != null && !response.isSuccess();
    }
}
