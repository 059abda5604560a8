/*
 * Carries one exchange's outcome so callers check it instead of catching: test isException first,
 * then isHttpSuccess, and only then read the decoded response, which stays null otherwise.
 */
package com.huawei.game.common.https.response;

/**
 * One HTTP exchange: the exception that stopped it, or the HTTP status and the decoded body.
 */
public class HttpBaseResponse<T> {
    private Exception exception;

    private int httpCode;

    private String httpErrorMsg;

    private T response;

    public boolean isException() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Any 2xx counts, e.g. 204 does and 304 does not; when setHttpCode was never called the code
     * is 0, which reads as failure.
     */
    public boolean isHttpSuccess() {
        return httpCode >= 200 && httpCode < 300;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getHttpErrorMsg() {
        return httpErrorMsg;
    }

    public void setHttpErrorMsg(String httpErrorMsg) {
        this.httpErrorMsg = httpErrorMsg;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
