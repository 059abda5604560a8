/*
 * Receives each MessageItem delivered by IMMessageNativeCallBack.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback;

import com.huawei.hms.support.api.open.im.entity.im.message.MessageItem;

public interface IMBaseCallBack {
    void onCallBack(MessageItem messageItem);
}
