/* Stand-in for FlexibleLayout's container node (see FLEngine for the stand-in as a whole). */
package com.huawei.flexiblelayout.card;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLNodeData;

public abstract class ContainerNode<T extends FLNodeData> extends FLNode<T> {
    public FLCell createNode(String type) {
        return newCell(buildContext, type);
    }

    public FLCell createCard(String type) {
        return newCell(buildContext, type);
    }

    /** Builds the cell's view only; the caller places it. */
    public void buildCardView(FLContext context, FLCell cell, FLCardData data, ViewGroup parent) {
        cell.performBuild(context, data, parent);
    }

    @SuppressWarnings("unchecked")
    public void addChildCard(FLCell cell) {
        children.add(cell);
    }

    public int getChildCount() {
        return children.size();
    }

    public FLCell<FLCardData> getChildAt(int index) {
        return index < children.size() ? children.get(index) : null;
    }
}
