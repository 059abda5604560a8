package com.huawei.game.dev.gdp.android.sdk.forum.response;

import java.util.List;

/**
 * Answer to an upload application: where and how to put each file.
 */
public class ForumAppUploadRes extends ForumCommonRsp {
    private List<UploadResult> uploadResultList;

    public List<UploadResult> getUploadResultList() {
        return uploadResultList;
    }
}
