/*
 * Implements tab item events over a "MessageChannel" event bus. subscribe listens on that channel
 * for mTarget and dispatches each payload by its method name to one of three actions: forward a
 * scroll to the callback, remember a connected peer cell, or change the selected tab. Outgoing
 * selection, unselection and reselection are published as message channel payloads carrying the
 * position and addressed to the remembered peer. Nothing is published until a connected message
 * has arrived, or after unsubscribe clears the peer.
 */
package com.huawei.page.tabitem.events;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.MessageChannelPayload;
import com.huawei.jmessage.sources.MessageChannelSource;

public class TabItemMCEvents extends TabItemEvents {

    /**
     * The peer taken from the most recent connected message; it is the only destination for
     * outgoing tab actions.
     */
    private Object connectedTarget;

    @Override
    protected int subscribe(@NonNull TabItemCallback callback) {
        return eventBus.subscribe("MessageChannel", mTarget, message -> {
            dispatchMessage(callback, message);
        });
    }

    private void dispatchMessage(TabItemCallback callback, EventCallback.Message message)
            throws RemoteException {
        // Null messages and messages without a message channel payload are dropped.
        if (message == null) {
            return;
        }

        MessageChannelSource.Payload payload =
                message.getPayload(MessageChannelSource.Payload.class);
        if (payload == null) {
            return;
        }

        switch (payload.getMethod()) {
            case "notify.tabitem.scroll.action":
                int position = payload.getArgument("position", Integer.class);
                float positionOffset = payload.getArgument("positionOffset", Float.class);
                int positionOffsetPixels =
                        payload.getArgument("positionOffsetPixels", Integer.class);
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                break;
            case "notify.tabitem.connected.action":
                // A later connected message replaces the earlier peer, and onSuccess acknowledges
                // the connection to the sender.
                connectedTarget = payload.getArgument("fromTarget", FLCell.class);
                payload.onSuccess();
                break;
            case "notify.tabitem.tabselected.action":
                int tab = payload.getArgument("position", Integer.class);
                callback.onTabItemSelected(tab);
                break;
            // Any other method name is ignored.
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(int tab) {
        publishTabAction("tabitem.tabselected.action", tab);
    }

    @Override
    public void onTabUnSelected(int tab) {
        publishTabAction("tabitem.tabunselected.action", tab);
    }

    @Override
    public void onTabReSelected(int tab) {
        publishTabAction("tabitem.tabreselected.action", tab);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        connectedTarget = null;
    }

    private void publishTabAction(String action, int position) {
        if (connectedTarget == null) {
            return;
        }
        // The position goes under the "position" key, the same key the incoming scroll and
        // tab-selected messages use.
        FLMap map = Jsons.newJson();
        map.put("position", position);
        eventBus.publish("MessageChannel",
                new MessageChannelPayload.Builder(action).args(map).build(), connectedTarget);
    }
}
