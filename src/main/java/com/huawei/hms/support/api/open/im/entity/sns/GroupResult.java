/*
 * Read-only outcome of a batch group operation. One list holds the ids that succeeded and another
 * holds the ids that failed, and either list may be null.
 */
package com.huawei.hms.support.api.open.im.entity.sns;

import com.huawei.hms.support.api.open.im.impl.JsonBean;
import java.util.List;

public class GroupResult extends JsonBean {
    private List<String> successList_;

    private List<String> failList_;

    public GroupResult() {
    }

    public List<String> getSuccessList() {
        return successList_;
    }

    public List<String> getFailList() {
        return failList_;
    }
}
