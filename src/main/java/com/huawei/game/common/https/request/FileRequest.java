/*
 * Describes one file transfer for HttpsUtils: the URL, the verb and optional headers, plus either
 * the local file to upload or the path where a download is written.
 */
package com.huawei.game.common.https.request;

import java.io.File;
import java.util.Map;

/**
 * A raw file transfer: the file's bytes sent to, or fetched from, a storage URL.
 */
public class FileRequest {
    /**
     * Null means no extra headers; HttpsUtils.open skips them then.
     */
    private Map<String, String> headers;

    /**
     * The HTTP verb, e.g. PUT or GET.
     */
    private String method;

    private String url;

    /**
     * Read only for uploads, whose bytes are streamed as the request body.
     */
    private File uploadLoadFile;

    /**
     * Used only for downloads; a file already at this path is replaced by the answer body.
     */
    private String downLoadFilePath;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getUploadLoadFile() {
        return uploadLoadFile;
    }

    public void setUploadLoadFile(File uploadLoadFile) {
        this.uploadLoadFile = uploadLoadFile;
    }

    public String getDownLoadFilePath() {
        return downLoadFilePath;
    }

    public void setDownLoadFilePath(String downLoadFilePath) {
        this.downLoadFilePath = downLoadFilePath;
    }
}
