// Stand-in for the network kit's PUT upload request and its builder.
package com.huawei.hms.network.file.upload.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PutRequest extends BodyRequest {
    PutRequest(String url, List<FileEntity> fileParams, Map<String, String> headers) {
        super(url, fileParams, headers);
    }

    public static final class Builder {
        private String url;

        private List<FileEntity> fileParams = Collections.emptyList();

        private Map<String, String> headers = Collections.emptyMap();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder fileParams(List<FileEntity> fileParams) {
            this.fileParams = fileParams;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public PutRequest build() {
            return new PutRequest(url, fileParams, headers);
        }
    }
}
