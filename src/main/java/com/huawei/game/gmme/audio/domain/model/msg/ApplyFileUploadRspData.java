/*
 * Holds the data part of an upload apply response: the file id the server assigns and the upload
 * details, each filled from the key named in its @Result annotation.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Result;

public class ApplyFileUploadRspData {
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public FileUploadInfo getFileUploadInfo() {
        return fileUploadInfo;
    }

    public void setFileUploadInfo(FileUploadInfo fileUploadInfo) {
        this.fileUploadInfo = fileUploadInfo;
    }

    /**
     * 需要上传的文件的唯一标识
     */
    @Result("fileId")
    private String fileId;
    /**
     * 文件上传信息
     */
    @Result("fileUploadInfo")
    private FileUploadInfo fileUploadInfo;
}
