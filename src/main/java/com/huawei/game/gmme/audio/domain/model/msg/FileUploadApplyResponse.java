/*
 * Response to an upload apply call: on top of BaseResponse it holds the "data" payload with the
 * file id and upload details.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;

/**
 * 音频文件上传申请响应
 *
 */
public class FileUploadApplyResponse extends BaseResponse {
    public ApplyFileUploadRspData getData() {
        return data;
    }

    public void setData(ApplyFileUploadRspData data) {
        this.data = data;
    }

    @Result("data")
    private ApplyFileUploadRspData data;
}
