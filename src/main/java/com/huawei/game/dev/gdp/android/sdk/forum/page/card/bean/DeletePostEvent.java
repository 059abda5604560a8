/*
 * Event that carries a post id and is built through the nested Builder. post serializes the whole
 * event to JSON and publishes it on the shared EventBus under the CUSTOM_DELETE_POST type.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;

/**
 * delete post event, modify by pid
 */
public class DeletePostEvent {

    private long pid;

    /**
     * The private constructor means instances come only from Builder.build, which copies the
     * builder's pid.
     */
    private DeletePostEvent(Builder builder) {
        setPid(builder.pid);
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * builder for delete post event
     *
     * @return DeletePostEvent.Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * send delete post event
     */
    public void post() {
        // A pid of 0, including a builder on which setPid was never called, counts as missing: it
        // is logged and nothing is published.
        if (pid == 0) {
            Log2.info("DeletePostEvent", "send fail with no pid");
            return;
        }
        // Listeners receive the JSON of this object, so the serialized form carries the pid.
        EventBus.getInstance().post(EventType.CUSTOM_DELETE_POST.getValue(), JsonUtils.toJson(this));
    }

    /**
     * builder
     */
    public static final class Builder {
        private long pid;

        /**
         * setPid
         *
         * @param pid
         * @return DeletePostEvent.Builder
         */
        public Builder setPid(long pid) {
            this.pid = pid;
            return this;
        }

        /**
         * build
         *
         * @return DeletePostEvent
         */
        public DeletePostEvent build() {
            return new DeletePostEvent(this);
        }
    }
}
