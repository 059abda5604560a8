/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: receives the conversations
 * asked for, then the end of the list.
 */
package com.huawei.hms.support.open.api.chatmanager.callback;

import com.huawei.hms.support.open.api.chatmanager.module.response.CovListResp;

public interface CovListCallback {
    void onReceiveCovList(CovListResp covListResp);

    void onFinished();
}
