/*
 * Builds the audio file upload and download apply requests and posts them asynchronously through
 * HttpsUtils, returning the pending Task for the caller to observe. One lazily created instance
 * serves all callers, and it keeps no state between calls beyond a constant. An upload apply
 * describes a local file by its name, byte length, voice type and SHA-256 digest, while a download
 * apply sends only a file id.
 */
package com.huawei.game.gmme.audio.common;

import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.DigestUtils;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.audio.domain.model.msg.FileUploadApplyRequest;
import com.huawei.game.gmme.audio.domain.model.msg.FileUploadApplyResponse;
import com.huawei.game.gmme.audio.domain.model.msg.GetFileDownloadRequest;
import com.huawei.game.gmme.audio.domain.model.msg.GetFileDownloadResponse;
import com.huawei.hmf.tasks.Task;

import java.io.File;
import java.io.IOException;

/**
 * 音频文件上传、下载申请相关接口的service
 *
 */
public class MmeEdgeService {
    private static final String SHA_256 = "SHA-256";

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class Singleton {
        private static final MmeEdgeService INSTANCE = new MmeEdgeService();
    }

    private MmeEdgeService() {
        /*
         * 构造方法
         */
    }

    /**
     * getInstance
     *
     * @return MmeEdgeService instance
     */
    public static MmeEdgeService getInstance() {
        return Singleton.INSTANCE;
    }

    public Task<HttpBaseResponse<GetFileDownloadResponse>> audioFileDownLoadApply(String fileId) {
        GetFileDownloadRequest getFileDownloadRequest = new GetFileDownloadRequest();
        getFileDownloadRequest.setFileId(fileId);
        return HttpsUtils.asyncHttpPost(getFileDownloadRequest, GetFileDownloadResponse.class);
    }

    public Task<HttpBaseResponse<FileUploadApplyResponse>> audioFileUploadApply(File file) {
        FileUploadApplyRequest fileUploadApplyRequest = new FileUploadApplyRequest();
        fileUploadApplyRequest.setFileName(file.getName());
        fileUploadApplyRequest.setFileSize(String.valueOf(file.length()));
        fileUploadApplyRequest.setFileType(FileType.VOICE.getType());
        try {
            fileUploadApplyRequest.setFileSha256(DigestUtils.getHashSha256(file, SHA_256));
        } catch (IOException e) {
            // A hashing failure yields null rather than a failed Task, so callers must null-check
            // the result before attaching listeners.
            return null;
        }
        return HttpsUtils.asyncHttpPost(fileUploadApplyRequest, FileUploadApplyResponse.class);
    }
}
