package com.huawei.page.exception;

/**
 * A page or list load failure: the error code (the server's rtnCode, or 7 when the root is not a
 * page view) and the HTTP response code.
 */
public class FLPageException extends Exception {
    private final int errorCode;

    private final int responseCode;

    public FLPageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.responseCode = 0;
    }

    public FLPageException(int errorCode, int responseCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.responseCode = responseCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
