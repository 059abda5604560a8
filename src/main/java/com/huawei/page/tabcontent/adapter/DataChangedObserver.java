/*
 * Callback pair an adapter's observers receive: onChanged and onDestoryed.
 */
package com.huawei.page.tabcontent.adapter;

public interface DataChangedObserver {
    void onChanged();

    void onDestoryed();
}
