/*
 * Stand-in for FlexibleLayout's cell, the base of cards and nodes (see FLEngine for the stand-in
 * as a whole). Lifecycle as the engine runs it: build, setData, setClickAction, setReady(true);
 * unbind on recycle.
 */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FLCell<T extends FLCardData> {
    public interface OnReadyListener {
        void onReady(FLCell cell);
    }

    private T data;
    private View rootView;
    private boolean ready;
    private final List<OnReadyListener> readyListeners = new ArrayList<>();

    public T getData() {
        return data;
    }

    public View getRootView() {
        return rootView;
    }

    public String getType() {
        return data == null ? null : data.getType();
    }

    /** Fires at once when the cell is ready already, else when it becomes ready. */
    public void addOnReadyListener(OnReadyListener listener) {
        if (ready) {
            listener.onReady(this);
        } else {
            readyListeners.add(listener);
        }
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            List<OnReadyListener> listeners = new ArrayList<>(readyListeners);
            readyListeners.clear();
            for (OnReadyListener listener : listeners) {
                listener.onReady(this);
            }
        }
    }

    protected void unbind(FLContext context) {
        ready = false;
    }

    // The engine's side of the lifecycle.

    abstract View onBuild(FLContext context, T data, ViewGroup parent);

    abstract void onBind(FLContext context, FLDataGroup group, T data);

    /** Builds the cell's view for the data, without adding it to the parent. */
    @SuppressWarnings("unchecked")
    public View performBuild(FLContext context, FLCardData data, ViewGroup parent) {
        this.data = (T) data;
        rootView = onBuild(context, (T) data, parent);
        return rootView;
    }

    /** Binds the data: fills its packed fields from its map, then setData and the ready call. */
    @SuppressWarnings("unchecked")
    public void performBind(FLContext context, FLDataGroup group, FLCardData data) {
        this.data = (T) data;
        data.fillPackedFields();
        if (rootView != null) {
            rootView.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
        }
        onBind(context, group, (T) data);
        setReady(true);
    }

    public void performUnbind(FLContext context) {
        unbind(context);
    }
}
