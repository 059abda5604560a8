/*
 * Stand-in for FlexibleLayout's node, a cell with child cells (see FLEngine for the stand-in as
 * a whole). The view is buildView's group; buildChildView builds every child into it by default,
 * and a non-null return of it is added to the group too.
 */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.ArrayList;
import java.util.List;

public abstract class FLNode<T extends FLNodeData> extends FLCell<T> {
    final List<FLCell<FLCardData>> children = new ArrayList<>();
    FLContext buildContext;

    protected ViewGroup buildView(FLContext context, T data) {
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context.getContext());
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        return layout;
    }

    protected View buildChildView(FLContext context, T data, ViewGroup parent) {
        for (int i = 0; i < data.getSize(); i++) {
            FLCardData childData = data.getChild(i);
            FLCell<FLCardData> cell = newCell(context, childData.getType());
            if (cell != null) {
                View child = cell.performBuild(context, childData, parent);
                if (child != null) {
                    parent.addView(child);
                }
                children.add(cell);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    FLCell<FLCardData> newCell(FLContext context, String type) {
        return (FLCell<FLCardData>) FLEngine.getInstance(context.getContext()).createCell(type);
    }

    @Override
    View onBuild(FLContext context, T data, ViewGroup parent) {
        children.clear();
        buildContext = context;
        ViewGroup view = buildView(context, data);
        View extra = buildChildView(context, data, view);
        if (view != null && extra != null) {
            view.addView(extra);
        }
        return view;
    }

    /** Binds each child to the child data at its index. */
    public void setData(FLContext context, FLDataGroup group, T data) {
        for (int i = 0; i < children.size() && i < data.getSize(); i++) {
            children.get(i).performBind(context, group, data.getChild(i));
        }
    }

    @Override
    void onBind(FLContext context, FLDataGroup group, T data) {
        setData(context, group, data);
    }

    @Override
    public void unbind(FLContext context) {
        for (FLCell<FLCardData> child : children) {
            child.performUnbind(context);
        }
        super.unbind(context);
    }
}
