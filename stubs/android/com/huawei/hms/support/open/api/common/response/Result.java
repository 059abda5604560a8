/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a numeric result, such as a file's status.
 */
package com.huawei.hms.support.open.api.common.response;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class Result implements IMessageEntity {
    @Packed
    private int result;

    public Result() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
