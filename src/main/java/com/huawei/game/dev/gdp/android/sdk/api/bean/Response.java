/*
 * Stores the enum's numeric code rather than the enum itself, together with a message that may
 * differ from the enum's default text.
 */
package com.huawei.game.dev.gdp.android.sdk.api.bean;

/**
 * Result handed to the game's callbacks: a return code and a message.
 */
public class Response {
    private final int rtnCode;

    private final String message;

    public Response(RtnCodeEnum rtnCode, String message) {
        this.rtnCode = rtnCode.getCode();
        this.message = message;
    }

    /**
     * Only code 0, the code of SUCCESS, counts as success.
     */
    public boolean isSuccess() {
        return rtnCode == RtnCodeEnum.SUCCESS.getCode();
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Response{rtnCode=" + rtnCode + ", message=" + message + "}";
    }
}
