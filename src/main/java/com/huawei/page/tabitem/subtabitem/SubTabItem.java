package com.huawei.page.tabitem.subtabitem;

import com.google.android.material.tabs.TabLayout;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.page.tabitem.TabItem;
import com.huawei.page.tabitem.TabItemData;
import com.huawei.page.tabitem.TabItemView;

/**
 * Node of type "subtabitem": the tab buttons as a scrollable tab row.
 */
public class SubTabItem extends TabItem<TabItemData> {
    @Override
    protected TabItemView buildView(FLContext context) {
        return new SubTabItemView(new TabLayout(context.getContext()));
    }
}
