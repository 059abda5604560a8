/*
 * Stand-in part of FlexibleLayout (see FLEngine): the default container of a data group. Its view
 * is the cell view of the group's first item itself, with no wrapper around it. The static helpers
 * are shared with CardAdapter: an item of a node type is the node's own data; an item of a card
 * type is a wrapper whose child(0) is the card's data, or whose children are its layout's cards.
 */
package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

public class NodeContainer implements ViewContainer {
    private FLCell<FLCardData> cell;
    private FLDataGroup group;

    static FLCardData cellData(FLEngine engine, FLNodeData item) {
        if (engine.isNode(item.getType()) || item.getSize() != 1) {
            return item;
        }
        return item.getChild(0);
    }

    /** The item's card, its node, or for an item of several cards a node stacking them. */
    @SuppressWarnings("unchecked")
    static FLCell<FLCardData> newCell(FLContext context, FLNodeData item) {
        FLEngine engine = FLEngine.getInstance(context.getContext());
        if (item.getSize() > 1 && !engine.isNode(item.getType())) {
            return (FLCell<FLCardData>) (FLCell<?>) new FLNode<FLNodeData>() { };
        }
        return (FLCell<FLCardData>) engine.createCell(item.getType());
    }

    static void bind(FLContext context, FLDataGroup group, int index, FLCell<FLCardData> cell, FLCardData data) {
        group.setBindingIndex(index);
        try {
            cell.performBind(context, group, data);
        } finally {
            group.setBindingIndex(-1);
        }
    }

    @Override
    public View createView(FLContext context, FLDataGroup.Cursor cursor, ViewGroup parent) {
        group = cursor.getDataGroup();
        if (group.getSize() == 0) {
            return null;
        }
        FLNodeData item = group.getItem(0);
        cell = newCell(context, item);
        if (cell == null) {
            return null;
        }
        return cell.performBuild(context, cellData(FLEngine.getInstance(context.getContext()), item), parent);
    }

    @Override
    public void setData(FLContext context, FLDataGroup.Cursor cursor) {
        FLDataGroup data = cursor.getDataGroup();
        if (cell != null && data.getSize() > 0) {
            bind(context, data, 0, cell, cellData(FLEngine.getInstance(context.getContext()), data.getItem(0)));
        }
    }

    @Override
    public void unsetData(FLContext context) {
        if (cell != null) {
            cell.performUnbind(context);
        }
    }
}
