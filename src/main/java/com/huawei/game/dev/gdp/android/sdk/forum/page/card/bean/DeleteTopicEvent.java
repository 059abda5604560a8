/*
 * Event that carries a topic id, set with setTid. post publishes its JSON on the EventBus under
 * CUSTOM_DELETE_TOPIC.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;

/**
 * delete topic event, modify by tid
 */
public class DeleteTopicEvent {

    private long tid;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * send delete topic event
     */
    public void post() {
        // A tid of 0, the default if setTid is never called, is logged and the event is not
        // published.
        if (tid == 0) {
            Log2.info("DeleteTopicEvent", "send fail with no tid");
            return;
        }
        EventBus.getInstance().post(EventType.CUSTOM_DELETE_TOPIC.getValue(), JsonUtils.toJson(this));
    }
}
