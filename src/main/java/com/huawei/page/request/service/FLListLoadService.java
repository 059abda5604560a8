package com.huawei.page.request.service;

import android.content.Context;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.ListResponse;

/**
 * Loads a page of a flow list; registered on the engine by the host.
 */
public interface FLListLoadService {
    Task<ListResponse> load(Context context, ListRequest request, FLCardData cardData);
}
