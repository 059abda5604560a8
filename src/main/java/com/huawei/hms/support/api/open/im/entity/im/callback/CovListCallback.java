/*
 * Delivers conversation lists through onReceiveCovList, with onFinished as a separate end signal.
 */
package com.huawei.hms.support.api.open.im.entity.im.callback;

import com.huawei.hms.support.api.open.im.entity.im.rsp.Conversation;

import java.util.List;

public interface CovListCallback {
    void onReceiveCovList(List<Conversation> conversations);

    void onFinished();
}
