package com.huawei.page.flowlist.service;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;

/**
 * Host hooks of a flow list. A null view or adapter means the default one.
 */
public interface FLFlowListService {
    CardAdapter onCreateAdapter(FLContext context, FLayout layout, FlowListData data);

    RecyclerView onCreateView(FLContext context, FlowList flowList);

    void onViewCreated(FLContext context, FLayout layout, RecyclerView recyclerView);
}
