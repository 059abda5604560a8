/* Stand-in for the maker's FlexibleLayout request library: a request failure (its code is not read). */
package com.huawei.flrequest.api;

public class FLRequestException extends Exception {
    public FLRequestException(int errorCode, String message) {
        super(message);
    }

    public FLRequestException(int errorCode, String message, Throwable cause) {
        super(message, cause);
    }
}
