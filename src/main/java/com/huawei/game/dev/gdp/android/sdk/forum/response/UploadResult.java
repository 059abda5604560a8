package com.huawei.game.dev.gdp.android.sdk.forum.response;

import java.util.List;

/**
 * One file's upload target: its id, the URL to put it to and the headers to send.
 */
public class UploadResult {
    private long fileId;

    private String uploadUrl;

    private List<UploadHeader> uploadHeader;

    public long getFileId() {
        return fileId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public List<UploadHeader> getUploadHeader() {
        return uploadHeader;
    }
}
