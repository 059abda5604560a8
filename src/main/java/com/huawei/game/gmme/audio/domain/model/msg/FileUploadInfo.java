/*
 * Describes how a file is to be uploaded after an apply call: the HTTP method, the URL and the
 * headers to send, each filled from its @Result key.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Result;

import java.util.ArrayList;
import java.util.List;

public class FileUploadInfo {
    public List<UploadHeader> getUploadHeaders() {
        return uploadHeaders;
    }

    public String getUploadMethod() {
        return uploadMethod;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Replaces the whole list, so passing null drops the empty default and getUploadHeaders then
     * returns null.
     */
    public void setUploadHeaders(List<UploadHeader> uploadHeaders) {
        this.uploadHeaders = uploadHeaders;
    }

    public void setUploadMethod(String uploadMethod) {
        this.uploadMethod = uploadMethod;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * 上传请求头
     */
    @Result("uploadHeaders")
    private List<UploadHeader> uploadHeaders = new ArrayList<>();
    /**
     * 上传方法
     */
    @Result("uploadMethod")
    private String uploadMethod;
    /**
     * 上传地址
     */
    @Result("uploadUrl")
    private String uploadUrl;
}
