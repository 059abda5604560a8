/*
 * Request for a download apply call, carrying only the file id under the key fileId; the
 * constructor binds it to the download apply method name, so callers set just the id.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;
import com.huawei.game.gmme.audio.common.AudioConstants;

/**
 * 音频文件下载申请请求
 *
 */
public class GetFileDownloadRequest extends BaseRequest {
    /**
     * 单次下载的文件的唯一标识
     */
    @Field("fileId")
    private String fileId;

    public GetFileDownloadRequest() {
        setMethod(AudioConstants.Method.METHOD_DOWNLOAD_APPLY);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
