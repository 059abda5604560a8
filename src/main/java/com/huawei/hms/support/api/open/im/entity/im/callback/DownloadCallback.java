/*
 * Reports download progress, then either the file URI or an error code and message.
 */
package com.huawei.hms.support.api.open.im.entity.im.callback;

public interface DownloadCallback {
    void onProgress(int progress);

    void onSuccess(String fileUri);

    void onFailed(int errorCode, String errorMessage);
}
