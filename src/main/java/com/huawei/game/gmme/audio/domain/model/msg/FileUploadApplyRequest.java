/*
 * Carries the fields of an audio upload apply call, and each @Field names the key under which its
 * value is sent. MmeEdgeService fills the name, the size as a decimal string of the byte length,
 * the SHA-256 digest and the type from FileType.VOICE.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;
import com.huawei.game.gmme.audio.common.AudioConstants;

/**
 * 音频文件上传申请请求
 *
 */
public class FileUploadApplyRequest extends BaseRequest {
    /**
     * 文件名
     */
    @Field("fileName")
    private String fileName;

    /**
     * 文件的大小
     */
    @Field("fileSize")
    private String fileSize;

    /**
     * 文件的SHA256值
     */
    @Field("fileSha256")
    private String fileSha256;

    /**
     * 文件类型
     */
    @Field("fileType")
    private int fileType;

    /**
     * Each instance is bound to the upload apply method name at construction, so callers set only
     * the file fields; fileType stays 0 until it is set.
     */
    public FileUploadApplyRequest() {
        setMethod(AudioConstants.Method.METHOD_UPLOAD_APPLY);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
