// Stand-in for the network kit's request body: a content type and the bytes to send.
package com.huawei.hms.network.httpclient;

public abstract class RequestBody {
    public abstract String contentType();

    public abstract byte[] body();
}
