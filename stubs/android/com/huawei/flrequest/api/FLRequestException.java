/* Stand-in for the maker's FlexibleLayout request library: a request failure with a code. */
package com.huawei.flrequest.api;

public class FLRequestException extends Exception {
    private final int errorCode;

    public FLRequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FLRequestException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
