/*
 * Reports upload progress, then either the resulting file message item or an error code and
 * message.
 */
package com.huawei.hms.support.api.open.im.entity.im.callback;

import com.huawei.hms.support.api.open.im.entity.im.message.BaseFileMessageItem;

public interface UploadCallback {
    void onProgress(int progress);

    void onSuccess(BaseFileMessageItem messageItem);

    void onFailed(int errorCode, String errorMessage);
}
