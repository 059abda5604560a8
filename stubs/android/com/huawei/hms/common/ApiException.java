/*
 * Stand-in for the platform core service's API error (com.huawei.hms.common), not served: the failure a
 * stand-in Task carries, with its status code.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
