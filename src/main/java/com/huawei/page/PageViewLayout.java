/*
 * Shows only the first data group of an FLayout's data source in a single container. mount creates
 * the container and its view from that group's layout strategy and binds its cursor;
 * requestDataChanged rebinds a fresh cursor into the same container. Each bind is bracketed by
 * detach and attach notifications, and the container, when it is a Visit, is the sole item offered
 * to exposure tracking.
 */
package com.huawei.page;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.ViewContainer;
import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;
import com.huawei.flexiblelayout.services.exposure.impl.CardAttachStateOwnerImpl;
import com.huawei.flexiblelayout.services.exposure.impl.ExposureContainer;
import com.huawei.flexiblelayout.view.LayoutView;

import java.util.Collections;
import java.util.List;

final class PageViewLayout implements LayoutView, ExposureContainer {

    private Context context;
    private ViewContainer container;
    private View view;
    private FLContext flContext;
    private final CardAttachStateOwnerImpl attachStateOwner;

    /**
     * Ensures the page types, FLPage's "page" among them, are registered with the engine before
     * anything is mounted.
     */
    PageViewLayout(Context context) {
        PageRegistry.getInstance().runOnce(FLEngine.getInstance(context));
        this.context = context;
        attachStateOwner = new CardAttachStateOwnerImpl();
    }

    /**
     * Sends a detach notification before clearing the data so exposure stops counting the
     * container; the container and view references are kept.
     */
    private void unbindContainer() {
        if (container != null && flContext != null) {
            if (container instanceof Visit) {
                attachStateOwner.notifyAttachStateChanged(false, (Visit) container);
            }
            container.unsetData(flContext);
        }
    }


    @NonNull
    @Override
    public List<Visit> getExposureItems() {
        return container instanceof Visit
                ? Collections.singletonList((Visit) container) : Collections.emptyList();
    }

    @Override
    public void mount(FLayout layout) {
        // A null layout or data source means unmount: the current container is unbound and no new
        // one is made.
        if (layout == null || layout.getDataSource() == null) {
            unbindContainer();
            return;
        }
        flContext = new FLContext(layout, this.context);
        FLDataGroup.Cursor cursor = findCursor(layout);
        // With no groups, or with an empty first group, mount returns without creating a
        // container, so getView keeps its earlier value, which is null on the first mount.
        if (cursor == null || !cursor.hasNext()) {
            return;
        }
        container = cursor.getDataGroup()
                .getGroupLayoutStrategy().createContainer();
        view = container.createView(flContext, cursor, null);
        bindCursor(cursor);
    }

    @Override
    public void onDataSourceChanged() {
    }

    /**
     * Relies on mount having set flContext; it rebinds into the existing container and creates no
     * container if mount made none.
     */
    @Override
    public void requestDataChanged(FLDataChangedRequest request) {
        // we need to re-set the Cursor here
        FLDataGroup.Cursor cursor = findCursor(flContext.getFLayout());
        if (cursor != null) {
            bindCursor(cursor);
        }
    }

    private FLDataGroup.Cursor findCursor(FLayout layout) {
        FLDataSource dataSource = layout.getDataSource();
        if (dataSource == null) {
            return null;
        }
        // we only support one container which refers to data source with index equals to 0.
        if (dataSource.getSize() > 0) {
            return dataSource.getDataGroupByPosition(0).getCursor();
        }
        return null;
    }

    /**
     * Detaching before setData and attaching after it makes a rebind look to exposure like the
     * card leaving and returning. A null container, as after an empty mount, makes this a no-op.
     */
    private void bindCursor(FLDataGroup.Cursor cursor) {
        if (container != null) {
            if (container instanceof Visit) {
                attachStateOwner.notifyAttachStateChanged(false, (Visit) container);
            }
            container.setData(flContext, cursor);
            if (container instanceof Visit) {
                attachStateOwner.notifyAttachStateChanged(true, (Visit) container);
            }
        }
    }

    @NonNull
    @Override
    public CardAttachStateOwner getAttachStateOwner() {
        return attachStateOwner;
    }

    @Override
    public ScrollDirection getScrollDirection() {
        return ScrollDirection.VERTICAL;
    }

    @Override
    public View getView() {
        return view;
    }
}
