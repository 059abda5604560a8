/*
 * JSON bean carrying one file URI, which stays null until setFileUri is called.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class FileParam extends JsonBean {
    private String fileUri_;

    public FileParam() {
    }

    public String getFileUri() {
        return fileUri_;
    }

    public void setFileUri(String fileUri) {
        this.fileUri_ = fileUri;
    }
}
