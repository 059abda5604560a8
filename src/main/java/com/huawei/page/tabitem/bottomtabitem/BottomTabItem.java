package com.huawei.page.tabitem.bottomtabitem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.page.tabitem.TabItem;
import com.huawei.page.tabitem.TabItemData;
import com.huawei.page.tabitem.TabItemView;

/**
 * Node of type "bottomtabitem": the tab buttons as a bottom navigation bar.
 */
public class BottomTabItem extends TabItem<TabItemData> {
    @Override
    protected TabItemView buildView(FLContext context) {
        return new BottomTabItemView(new BottomNavigationView(context.getContext()));
    }
}
