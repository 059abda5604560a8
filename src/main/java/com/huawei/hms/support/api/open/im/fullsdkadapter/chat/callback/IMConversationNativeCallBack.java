/*
 * Forwards each raw data string unchanged to the Consumer given at construction. The consumer must
 * be non-null before onCallBack runs.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback;

import java.util.function.Consumer;

/**
 * 全量SDK推送的JSON数据(会话列表、已读回执)
 */
public class IMConversationNativeCallBack {
    private final Consumer<String> consumer;

    public IMConversationNativeCallBack(Consumer<String> consumer) {
        this.consumer = consumer;
    }

    public void onCallBack(String data) {
        consumer.accept(data);
    }
}
