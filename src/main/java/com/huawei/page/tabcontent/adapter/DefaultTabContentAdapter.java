/*
 * Turns a flexible-layout card adapter into a tab content adapter. Pages come from the
 * FLDataSource given to the constructor, and every page view is stretched to fill the pager. Each
 * DataChangedObserver is wrapped in a RecyclerView adapter observer and kept in a map keyed by the
 * caller's observer, so the same wrapper can be found again when it is unregistered.
 */
package com.huawei.page.tabcontent.adapter;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.flexiblelayout.adapter.ViewHolder;
import com.huawei.flexiblelayout.data.FLDataSource;

import java.util.Map;

public class DefaultTabContentAdapter extends CardAdapter implements TabContentAdapter {

    private static final String TAG = "DefTabDataAdapter";

    private final FLDataSource dataSource;

    private final Map<DataChangedObserver, RecyclerView.AdapterDataObserver> observerMap;

    public DefaultTabContentAdapter(FLDataSource dataSource) {
        super(dataSource);
        this.dataSource = dataSource;
        this.observerMap = new ArrayMap<>();
    }

    @Override
    public void addDataChangedObserver(@NonNull DataChangedObserver observer) {
        AdapterDataObserverImpl observerImpl = new AdapterDataObserverImpl(observer);
        // Adding the same observer again replaces its wrapper, and the old wrapper is unregistered
        // so the observer is not called twice for one change.
        RecyclerView.AdapterDataObserver previous = observerMap.put(observer, observerImpl);
        if (previous != null) {
            unregisterAdapterDataObserver(previous);
        }
        registerAdapterDataObserver(observerImpl);
    }

    @Override
    public void removeDataChangedObserver(@NonNull DataChangedObserver observer) {
        // Uses the wrapper stored by addDataChangedObserver, because the adapter only knows the
        // wrapper and not the caller's observer.
        unregisterAdapterDataObserver(observerMap.remove(observer));
    }

    @Override
    public FLDataSource getData() {
        return this.dataSource;
    }

    @Override
    public void notifyDataChanged() {
        // notifyDataSetChanged reaches the onChanged method of every registered wrapper, which is
        // how DataChangedObserver callbacks are fired.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder contentViewHolder = super.onCreateViewHolder(parent, viewType);
        ViewGroup.LayoutParams layoutParams = contentViewHolder.itemView.getLayoutParams();
        // ViewPager2 requires page views to match the parent in both width and height, so existing
        // params are overwritten and missing params are created.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentViewHolder.itemView.setLayoutParams(layoutParams);
        }
        return contentViewHolder;
    }

    private static class AdapterDataObserverImpl extends RecyclerView.AdapterDataObserver {

        private DataChangedObserver observer;

        public AdapterDataObserverImpl(@NonNull DataChangedObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            // Only whole-set changes are forwarded. Range notifications keep the base class's
            // empty handlers, so the observer never sees them.
            if (observer != null) {
                observer.onChanged();
            }
        }
    }
}
