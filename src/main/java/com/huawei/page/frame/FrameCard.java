/*
 * Shows a nested page inside this card. build creates a Frame, and setData renders into it a page
 * instance whose bundle loader fetches the data's pageId from the network. An empty id, or one
 * equal to the last rendered id, does nothing, so binding the same data again does not reload the
 * page.
 */
package com.huawei.page.frame;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

import android.text.TextUtils;

/**
 * Card of type "frame": a nested page, loaded by its "pageId" into a Frame.
 */
public class FrameCard extends FLCard<FLCardData> {
    /**
     * Created in build; setData uses it, so build must run first.
     */
    private Frame frame;

    private String pageId;

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        frame = new Frame(context.getContext());
        return frame;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup group, FLCardData data) {
        String id = data.getData().optString("pageId");
        if (TextUtils.isEmpty(id) || id.equals(pageId)) {
            return;
        }
        pageId = id;
        frame.render(PageInstanceManager.builder(context.getContext())
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(context.getContext(), id))
                .build());
    }
}
