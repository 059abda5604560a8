// Stand-in for the network kit's request body factory: text in UTF-8.
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.RequestBody;

import java.nio.charset.StandardCharsets;

public final class RequestBodyProviders {
    private RequestBodyProviders() {
    }

    public static RequestBody create(final MediaType type, final String content) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return type + "; charset=utf-8";
            }

            @Override
            public byte[] body() {
                return (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
            }
        };
    }
}
