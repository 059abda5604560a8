/*
 * Stand-in for the platform core service's resolvable error (com.huawei.hms.common), not served: an API
 * error the user can resolve, such as an update of the core service.
 */
package com.huawei.hms.common;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode, String message) {
        super(statusCode, message);
    }
}
