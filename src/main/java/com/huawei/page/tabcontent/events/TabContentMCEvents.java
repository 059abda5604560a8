/*
 * Links tab content paging to the "MessageChannel" event bus in both directions. Subscribing sends
 * incoming payloads to a TabContentCallback, chosen by method name. A connected message records
 * the sending cell as the target and acknowledges it. The outgoing page events publish to that
 * target and are dropped until a connected message has arrived, and again after unsubscribe clears
 * it.
 */
package com.huawei.page.tabcontent.events;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.MessageChannelPayload;
import com.huawei.jmessage.sources.MessageChannelSource;

class TabContentMCEvents extends TabContentEvents {

    private Object target;

    public TabContentMCEvents() {
    }

    @Override
    protected int subscribe(@NonNull TabContentCallback callback) {
        // Every message on the channel goes to handleMessage together with the callback captured
        // here. The returned int is whatever the bus returns for this subscription.
        return mEventBus.subscribe("MessageChannel", mTarget, msg -> handleMessage(callback, msg));
    }

    private void handleMessage(TabContentCallback callback, EventCallback.Message msg) throws RemoteException {
        if (msg == null) {
            return;
        }
        // A message without a MessageChannelSource payload is ignored silently.
        final MessageChannelSource.Payload payload = msg.getPayload(MessageChannelSource.Payload.class);
        if (payload == null) {
            return;
        }
        final String method = payload.getMethod();
        switch (method) {
            case "notify.tabcontent.connected.action":
                // The sender cell becomes the destination for all later outgoing page events. Only
                // this case calls onSuccess to acknowledge the message.
                target = payload.getArgument("fromTarget", FLCell.class);
                payload.onSuccess();
                break;
            case "notify.tabcontent.pagescrollstate.action":
                callback.onPageScrollStateChanged(payload.getArgument("scrollState", Integer.class));
                break;
            case "notify.tabcontent.pagescroll.action":
                // The argument keys match the keys that pageScrolled writes, so incoming and
                // outgoing scroll payloads have the same shape.
                callback.onPageScrolled(payload.getArgument("position", Integer.class),
                        payload.getArgument("positionOffset", Float.class),
                        payload.getArgument("positionOffsetPixels", Integer.class));
                break;
            case "notify.tabcontent.pageselected.action":
                callback.onPageSelected(payload.getArgument("position", Integer.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void pageScrollStateChanged(int state) {
        // No target exists before a connected message arrives or after unsubscribe, so the event
        // is dropped instead of published.
        if (target == null) {
            return;
        }
        FLMap args = Jsons.newJson();
        args.put("scrollState", state);
        // Each outgoing method name is the matching incoming name without the "notify." prefix.
        mEventBus.publish("MessageChannel", new MessageChannelPayload.Builder("tabcontent.pagescrollstate.action")
                .args(args).build(), target);
    }

    @Override
    public void pageScrolled(int position, float positionOffset, int positionOffSetPx) {
        if (target == null) {
            return;
        }
        FLMap args = Jsons.newJson();
        args.put("position", position);
        args.put("positionOffset", positionOffset);
        args.put("positionOffsetPixels", positionOffSetPx);
        mEventBus.publish("MessageChannel", new MessageChannelPayload.Builder("tabcontent.pagescroll.action")
                .args(args).build(), target);
    }

    @Override
    public void pageSelected(int position) {
        if (target == null) {
            return;
        }
        FLMap args = Jsons.newJson();
        args.put("position", position);
        mEventBus.publish("MessageChannel", new MessageChannelPayload.Builder("tabcontent.pageselected.action")
                .args(args).build(), target);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // The target is cleared after the superclass unsubscribes, so any later page events are
        // dropped.
        target = null;
    }
}
