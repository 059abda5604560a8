/*
 * Makes a TabContentAdapter for a given context and data source.
 */
package com.huawei.page.tabcontent.adapter;

import android.content.Context;

import com.huawei.flexiblelayout.data.FLDataSource;

public interface AdapterBuilder {
    TabContentAdapter newAdapter(Context context, FLDataSource dataSource);
}
