// Stand-in for the network kit's response body: the bytes read from the connection.
package com.huawei.hms.network.httpclient;

public class ResponseBody {
    private final byte[] bytes;

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public long getContentLength() {
        return bytes.length;
    }

    public byte[] bytes() {
        return bytes;
    }
}
