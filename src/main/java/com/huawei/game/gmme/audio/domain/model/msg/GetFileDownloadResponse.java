/*
 * Response to a download apply call: beyond the BaseResponse fields it holds the download resource
 * details mapped from the resourceInfo key.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;

/**
 * 音频文件下载申请响应
 *
 */
public class GetFileDownloadResponse extends BaseResponse {
    /**
     * getResourceInfo
     * @return resourceInfo
     */
    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    /**
     * 下载资源信息
     */
    @Result("resourceInfo")
    private ResourceInfo resourceInfo;
}
