// Stand-in for the network kit's file transfer response: the request, the answer's text, status and message.
package com.huawei.hms.network.file.api;

public class Response<R, T, C> {
    private final R request;

    private final T content;

    private final int code;

    private final String message;

    public Response(R request, T content, int code, String message) {
        this.request = request;
        this.content = content;
        this.code = code;
        this.message = message;
    }

    public R getRequest() {
        return request;
    }

    public T getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
