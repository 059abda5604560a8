/*
 * Decoded fields that every gateway answer shares: rtnCode decides success and msg carries the
 * server's text.
 */
package com.huawei.game.common.https.response;

import com.huawei.game.common.annotation.Result;

/**
 * The common result envelope of a gateway answer; rtnCode 0 is success.
 */
public class BaseResponse {
    @Result("rtnCode")
    private int rtnCode;

    @Result("msg")
    private String msg;

    /**
     * rtnCode starts at 0, so an answer whose decoding never sets it counts as success.
     */
    public boolean isSuccess() {
        return rtnCode == 0;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{rtnCode=" + rtnCode + ", msg=" + msg + "}";
    }
}
