package com.huawei.game.dev.gdp.android.sdk.http;

/**
 * A request that got no HTTP answer; code 3 is an I/O failure.
 */
public class HttpException extends Exception {
    public final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
