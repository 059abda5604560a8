/*
 * Builds a FileRequest from server-supplied upload or download descriptors and runs it
 * synchronously through HttpsUtils, so each call blocks the calling thread until the transfer
 * finishes or times out. The two methods differ only in where the method, URL and headers come
 * from, and in whether a local file is sent or a target path is written.
 */
package com.huawei.game.gmme.audio.module.service.eventreport;

import com.huawei.game.common.https.request.FileRequest;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.audio.domain.model.msg.FileUploadInfo;
import com.huawei.game.gmme.audio.domain.model.msg.ResourceInfo;
import com.huawei.game.gmme.audio.domain.model.msg.UploadHeader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 文件上传下载
 */
public class FileTransferHelper {
    /**
     * 执行文件上传操作
     *
     * @param uploadLoadFile   上传文件
     * @param fileUploadInfo   上传文件信息
     * @param MaxRspTimeoutSec http超时时间（毫秒）
     * @return 文件上传http返回对象
     */
    public HttpBaseResponse<BaseResponse> uploadFile(File uploadLoadFile, FileUploadInfo fileUploadInfo,
            int MaxRspTimeoutSec) {
        FileRequest httprequest = new FileRequest();
        Map<String, String> headers = new HashMap<>();
        // Upload headers arrive as a list of key/value pairs and are folded into a map, so a
        // repeated key keeps only its last value.
        for (UploadHeader uploadHeader : fileUploadInfo.getUploadHeaders()) {
            headers.put(uploadHeader.getKey(), uploadHeader.getValue());
        }
        httprequest.setHeaders(headers);
        httprequest.setMethod(fileUploadInfo.getUploadMethod());
        httprequest.setUrl(fileUploadInfo.getUploadUrl());
        httprequest.setUploadLoadFile(uploadLoadFile);
        // The timeout argument is passed with TimeUnit.MILLISECONDS, so a value of 5000 means five
        // seconds.
        return HttpsUtils.getSyncUploadFileResponse(httprequest, MaxRspTimeoutSec, TimeUnit.MILLISECONDS);
    }

    /**
     * 执行文件下载操作
     *
     * @param resourceInfo     文件下载资源信息
     * @param DownloadFile     文件路径
     * @param MaxRspTimeoutSec http请求超时时间（毫秒）
     * @return 文件下载http返回对象
     */
    public HttpBaseResponse<BaseResponse> downloadFile(ResourceInfo resourceInfo, String DownloadFile,
            int MaxRspTimeoutSec) {
        FileRequest httprequest = new FileRequest();
        httprequest.setHeaders(resourceInfo.getHeaders());
        httprequest.setMethod(resourceInfo.getMethod());
        httprequest.setUrl(resourceInfo.getUrl());
        // The target path is only recorded on the request; writing the downloaded bytes is left to
        // HttpsUtils, with the same millisecond timeout unit as the upload.
        httprequest.setDownLoadFilePath(DownloadFile);
        return HttpsUtils.getSyncDownloadFileResponse(httprequest, MaxRspTimeoutSec, TimeUnit.MILLISECONDS);
    }
}
