// Stand-in for the network kit's upload request: url, headers and the files to send.
package com.huawei.hms.network.file.upload.api;

import java.util.List;
import java.util.Map;

public class BodyRequest {
    private final String url;

    private final List<FileEntity> fileParams;

    private final Map<String, String> headers;

    BodyRequest(String url, List<FileEntity> fileParams, Map<String, String> headers) {
        this.url = url;
        this.fileParams = fileParams;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public List<FileEntity> getFileParams() {
        return fileParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
