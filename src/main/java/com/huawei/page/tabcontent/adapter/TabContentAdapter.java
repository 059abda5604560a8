/*
 * Contract for tab page adapters: it registers and removes observers, exposes its FLDataSource and
 * offers notifyDataChanged.
 */
package com.huawei.page.tabcontent.adapter;

import com.huawei.flexiblelayout.data.FLDataSource;

public interface TabContentAdapter {
    void addDataChangedObserver(DataChangedObserver observer);

    void removeDataChangedObserver(DataChangedObserver observer);

    FLDataSource getData();

    void notifyDataChanged();
}
