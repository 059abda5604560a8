/*
 * Implements the tab event hooks with "MessageChannel" events. Both subscriptions listen on the
 * tabs object, and each handler ignores methods it does not handle. Scroll progress from the
 * content is forwarded to the item as a scroll notification. A page selection is recorded, and
 * when scrolling goes idle the item is told to select that recorded page. A tab selected on the
 * item is forwarded to the content as a page selection, followed by an idle scroll state. The
 * connection handshake publishes notify actions to each cell and continues the base class chain
 * from their success replies.
 */
package com.huawei.page.tabs.events;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.MessageChannelPayload;
import com.huawei.jmessage.sources.MessageChannelSource;

/**
 * Event handling of tabs. There are two message channels for handling
 * item event and content event.
 *
 */
public class TabsMCEvents extends TabsEvents {

    /**
     * Last page reported by "tabcontent.pageselected.action", starting at zero. It is read only
     * when scrolling goes idle.
     */
    private int currentPosition;

    public TabsMCEvents() {
        super();
    }

    /**
     * The reply result is ignored; the reply only advances the chain, here to publishing the
     * default selection.
     */
    private static Object replyTabContentConnected(Callback callback, Object[] result) throws RemoteException {
        callback.onConnected();
        return null;
    }

    /**
     * The reply result is ignored; it only advances the chain, here to waiting for the content
     * cell.
     */
    private static Object replyTabItemConnected(Callback callback, Object[] result) throws RemoteException {
        callback.onConnected();
        return null;
    }

    @Override
    protected void connectTabItem(@NonNull Callback callback) {
        FLMap args = Jsons.newJson();
        // The tabs object goes along as "fromTarget" in the arguments.
        args.put("fromTarget", tabs);

        MessageChannelPayload messageChannelPayload = new MessageChannelPayload.Builder("notify.tabitem.connected.action")
                .args(args)
                .success(result -> replyTabItemConnected(callback, result))
                .build();
        // The tab item cell is the target of this publish, and the success callback runs on its
        // reply.
        eventQueue.publish("MessageChannel", messageChannelPayload, tabItemCell);
    }

    @Override
    protected void connectTabContent(@NonNull Callback callback) {

        FLMap args = Jsons.newJson();
        args.put("fromTarget", tabs);

        MessageChannelPayload tabContentPayload = new MessageChannelPayload.Builder("notify.tabcontent.connected.action")
                .args(args)
                .success(result -> replyTabContentConnected(callback, result))
                .build();
        eventQueue.publish("MessageChannel", tabContentPayload, tabContentCell);
    }

    @Override
    protected void publishDefaultItem(int defaultTabItem) {
        // Uses the same tabselected notification that an idle scroll sends later, so the default
        // and later selections reach the item the same way.
        FLMap args = Jsons.newJson();
        args.put("position", defaultTabItem);
        MessageChannelPayload tabitemPayload = new MessageChannelPayload.Builder("notify.tabitem.tabselected.action")
                .args(args)
                .build();
        eventQueue.publish("MessageChannel", tabitemPayload, tabItemCell);
    }

    private void onTabContentEvent(EventCallback.Message message) throws RemoteException {
        if (message == null) {
            return;
        }

        MessageChannelSource.Payload msgChannelSourcePayload = message.getPayload(MessageChannelSource.Payload.class);
        if (msgChannelSourcePayload == null)
            return;
        String method = msgChannelSourcePayload.getMethod();
        // For example, content scrolling with position 2, offset 0.5 and 300 pixels produces an
        // item scroll notification carrying 2, 0.5 and 300 unchanged.
        switch (method) {
            case "tabcontent.pagescroll.action": {
                int position = msgChannelSourcePayload.getArgument("position", Integer.class);
                float positionOffset = msgChannelSourcePayload.getArgument("positionOffset", Float.class);
                int positionOffsetPixels = msgChannelSourcePayload.getArgument("positionOffsetPixels", Integer.class);
                FLMap args = Jsons.newJson();
                args.put("position", position);
                args.put("positionOffset", positionOffset);
                args.put("positionOffsetPixels", positionOffsetPixels);
                MessageChannelPayload tabitemMessageChannelPayload = new MessageChannelPayload.Builder("notify.tabitem.scroll.action")
                        .args(args)
                        .build();
                eventQueue.publish("MessageChannel", tabitemMessageChannelPayload, tabItemCell);
                break;
            }
            case "tabcontent.pagescrollstate.action": {
                int scrollState = msgChannelSourcePayload.getArgument("scrollState", Integer.class);
                // A state of zero is the idle state. After "pageselected" with position 3 and then
                // state 0, the item receives a tabselected notification for position 3.
                if (scrollState == 0) {
                    FLMap args = Jsons.newJson();
                    args.put("position", currentPosition);
                    MessageChannelPayload tabitemMessageChannelPayload = new MessageChannelPayload.Builder("notify.tabitem.tabselected.action")
                            .args(args)
                            .build();
                    eventQueue.publish("MessageChannel", tabitemMessageChannelPayload, tabItemCell);
                }
                break;
            }
            case "tabcontent.pageselected.action": {
                // Only records the position; the item is notified once scrolling reaches the idle
                // state.
                currentPosition = msgChannelSourcePayload.getArgument("position", Integer.class);
                break;
            }
            default:
                break;
        }
    }

    private void onTabItemEvent(EventCallback.Message message) throws RemoteException {
        if (message == null) {
            return;
        }

        MessageChannelSource.Payload msgChannelSourcePayload = message.getPayload(MessageChannelSource.Payload.class);
        if (msgChannelSourcePayload == null) {
            return;
        }
        String method = msgChannelSourcePayload.getMethod();
        // Selecting tab 1 sends the content "pageselected" with position 1, then a scroll state of
        // 0.
        if ("tabitem.tabselected.action".equals(method)) {
            int position = msgChannelSourcePayload.getArgument("position", Integer.class);
            FLMap args = Jsons.newJson();
            args.put("position", position);
            MessageChannelPayload tabContentMessageChannelPayload = new MessageChannelPayload.Builder("notify.tabcontent.pageselected.action")
                    .args(args)
                    .build();
            eventQueue.publish("MessageChannel", tabContentMessageChannelPayload, tabContentCell);

            // also notify the tab content that scrolling is idle
            FLMap scrollArgs = Jsons.newJson();
            scrollArgs.put("scrollState", 0);
            MessageChannelPayload tabContentScrollChannelPayload = new MessageChannelPayload.Builder("notify.tabcontent.pagescrollstate.action")
                    .args(scrollArgs)
                    .build();
            eventQueue.publish("MessageChannel", tabContentScrollChannelPayload, tabContentCell);

        }
    }

    @Override
    protected int subscribeTabContentEvents() {
        // Both subscriptions use the same channel and the same tabs target, so each handler
        // receives every message and filters by method. The returned id is stored by the base
        // class for unsubscribe.
        return eventQueue.subscribe(
                "MessageChannel", tabs, message -> onTabContentEvent(message));
    }

    @Override
    protected int subscribeTabItemEvents() {
        return eventQueue.subscribe(
                "MessageChannel", tabs, message -> onTabItemEvent(message));
    }
}
