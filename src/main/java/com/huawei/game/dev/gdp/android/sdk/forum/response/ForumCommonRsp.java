package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * Common answer of the forum gateway: a return code ("0" is success) and an error message.
 */
public class ForumCommonRsp {
    private String rtnCode;

    private String errMsg;

    public String getRtnCode() {
        return rtnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isSuccess() {
        return "0".equals(rtnCode);
    }
}
