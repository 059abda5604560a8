/*
 * Bridges a flexible layout to a TabContentPager. Mounting a layout that has a data source builds
 * a new adapter from that source through the AdapterBuilder, installs it on the pager and
 * registers a data-changed observer on it. Mounting null unmounts the pager's data, removes that
 * observer and forgets the layout. Data change requests from the layout are forwarded to the
 * pager's current adapter, and scrolling is reported as horizontal.
 */
package com.huawei.page.tabcontent.view.impl;

import android.view.View;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.page.tabcontent.adapter.AdapterBuilder;
import com.huawei.page.tabcontent.adapter.DataChangedObserver;
import com.huawei.page.tabcontent.adapter.TabContentAdapter;
import com.huawei.page.tabcontent.view.TabContentPager;

import java.lang.ref.WeakReference;

public class TabContentPagerLayout implements LayoutView {
    private static final String LOG_TAG = "TabContentPagerLayout";

    private DataChangedObserverImpl mObserver;

    private final TabContentPager mPager;

    private FLayout mLayout;

    private final AdapterBuilder mAdapterBuilder;

    public TabContentPagerLayout(TabContentPager pager, AdapterBuilder adapterBuilder) {
        mPager = pager;
        mAdapterBuilder = adapterBuilder;
    }

    /**
     * Pager data is unmounted first, then the observer is removed from whichever adapter the pager
     * holds at that moment; with no pager nothing happens.
     */
    private void detach() {
        if (mPager == null) {
            return;
        }

        unmountPagerData();
        TabContentAdapter adapter = mPager.getAdapter();
        if (adapter != null) {
            adapter.removeDataChangedObserver(mObserver);
        }
    }

    private void unmountPagerData() {
        if (mPager == null) {
            return;
        }
        mPager.unMountData();
    }

    @Override
    public void mount(FLayout layout) {
        if (layout == null) {
            detach();
            mLayout = null;
            return;
        }

        mLayout = layout;
        // Without a data source no adapter is built, so the pager keeps its previous adapter and
        // mObserver is left as it was.
        if (mPager != null && layout.getDataSource() != null) {
            mPager.setAdapter(mAdapterBuilder.newAdapter(mPager.getContext(),
                    mLayout.getDataSource()));
            // The adapter is read back from the pager instead of using the builder's return value,
            // so the observer goes on the adapter the pager actually holds.
            TabContentAdapter adapter = mPager.getAdapter();
            if (adapter != null) {
                // Each such mount creates a new observer and overwrites mObserver, so detach can
                // only remove the most recent one.
                mObserver = new DataChangedObserverImpl(this);
                adapter.addDataChangedObserver(mObserver);
            }
        }
    }

    @Override
    public void requestDataChanged(FLDataChangedRequest request) {
        // The request argument is never read, which is why onDataSourceChanged can pass null.
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        mPager.getAdapter().notifyDataChanged();
    }

    @Override
    public ScrollDirection getScrollDirection() {
        return ScrollDirection.HORIZONTAL;
    }

    @Override
    public View getView() {
        return mPager.getView();
    }

    @Override
    public void onDataSourceChanged() {
        requestDataChanged(null);
    }

    private static class DataChangedObserverImpl implements DataChangedObserver {
        /**
         * A weak reference, so the observer registered on the adapter does not keep this layout
         * strongly reachable.
         */
        private WeakReference<TabContentPagerLayout> mPagerLayoutRef;

        public DataChangedObserverImpl(TabContentPagerLayout pagerLayout) {
            mPagerLayoutRef = new WeakReference<>(pagerLayout);
        }

        @Override
        public void onChanged() {
        }

        @Override
        public void onDestoryed() {
            if (mPagerLayoutRef == null) {
                Log.w(LOG_TAG,
                        "DataChangedObserverImpl onDestoryed error: mPagerLayoutRef == null");
                return;
            }
            TabContentPagerLayout pagerLayout = mPagerLayoutRef.get();
            if (pagerLayout == null) {
                Log.w(LOG_TAG,
                        "DataChangedObserverImpl onDestoryed error: pagerLayout == null");
            }
        }
    }
}
