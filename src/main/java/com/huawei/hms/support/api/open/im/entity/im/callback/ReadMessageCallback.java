/*
 * Hands the receiver a list of read receipts as ReadMessage items.
 */
package com.huawei.hms.support.api.open.im.entity.im.callback;

import com.huawei.hms.support.api.open.im.entity.im.rsp.ReadMessage;

import java.util.List;

public interface ReadMessageCallback {
    void onReceive(List<ReadMessage> readMessages);
}
