/*
 * Stand-in for FlexibleLayout's layout: a data source shown through a LayoutView (see FLEngine
 * for the stand-in as a whole).
 */
package com.huawei.flexiblelayout;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.common.Lazy;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.jmessage.sources.LifecycleSource;

import java.util.Map;
import java.util.WeakHashMap;

public class FLayout {
    private final Map<FLCardData, TaskHandler> taskHandlers = new WeakHashMap<>();
    private FLDataSource dataSource;
    private LayoutView layoutView;

    public FLayout(FLEngine engine, Lazy<IScriptService> scriptService) {
    }

    public FLDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(FLDataSource dataSource) {
        this.dataSource = dataSource;
        if (layoutView != null) {
            layoutView.onDataSourceChanged();
        }
    }

    /** Mounts this layout on the view; IllegalArgumentException from the view passes through. */
    public void bind(LayoutView view) {
        if (layoutView != null && layoutView != view) {
            layoutView.mount(null);
        }
        layoutView = view;
        view.mount(this);
    }

    public LayoutView getLayoutView() {
        return layoutView;
    }

    public View getView() {
        return layoutView == null ? null : layoutView.getView();
    }

    public void requestDataChanged(FLDataChangedRequest request) {
        if (layoutView != null) {
            layoutView.requestDataChanged(request);
        }
    }

    public void setTaskHandler(FLCardData data, TaskHandler handler) {
        taskHandlers.put(data, handler);
    }

    TaskHandler getTaskHandler(FLCardData data) {
        return data == null ? null : taskHandlers.get(data);
    }

    /**
     * Lifecycle events of the owner go to "PageLifecycle" subscribers; on ON_DESTROY the layout
     * is unmounted, which unbinds its cards.
     */
    public void enableAutoManage(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            EventQueue.Holder.QUEUE.publish(LifecycleSource.NAME,
                    new LifecycleSource.LifecycleEvent(event.name()), null);
            if (event == Lifecycle.Event.ON_DESTROY && layoutView != null) {
                layoutView.mount(null);
            }
        });
    }
}
