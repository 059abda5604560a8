/*
 * Wires a tabs container once its children exist. setData finds the tab-strip child and the
 * tab-content child, then builds message-channel events that link them, sets the starting item and
 * connects. unbind releases the subscription and clears the events, so a later setData can wire
 * the children afresh.
 */
package com.huawei.page.tabs;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.ContainerNode;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.page.tabcontent.TabContent;
import com.huawei.page.tabitem.TabItem;
import com.huawei.page.tabs.events.TabsEvents;
import com.huawei.page.tabs.events.TabsMCEvents;

/**
 * Node of type "tabs": joins its tab-item child and its tab-content child over the message
 * channel, starting at the data's "selectedPosition".
 */
public class Tabs extends ContainerNode<FLNodeData> {
    private TabsEvents events;

    @Override
    public void setData(FLContext context, FLDataGroup group, FLNodeData data) {
        super.setData(context, group, data);
        FLCell itemCell = null;
        FLCell contentCell = null;
        // If several children are of one kind, the last one found is used.
        for (int i = 0; i < getChildCount(); i++) {
            FLCell cell = getChildAt(i);
            if (cell instanceof TabItem) {
                itemCell = cell;
            } else if (cell instanceof TabContent) {
                contentCell = cell;
            }
        }
        // An existing events object means the children are already linked. A missing child leaves
        // the container unlinked.
        if (events != null || itemCell == null || contentCell == null) {
            return;
        }
        events = new TabsMCEvents();
        events.subscribe(this, itemCell, contentCell);
        events.setDefaultItem(data.getData().optInt("selectedPosition", 0));
        events.connect();
    }

    @Override
    public void unbind(FLContext context) {
        super.unbind(context);
        if (events != null) {
            events.unsubscribe();
            events = null;
        }
    }
}
