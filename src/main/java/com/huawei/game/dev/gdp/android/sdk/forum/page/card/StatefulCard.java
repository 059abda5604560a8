package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;

/**
 * The "statefulcard" layout type: a card with no content of its own, so layout data that names it
 * takes its place in the list without failing.
 */
public class StatefulCard extends FLCard<FLCardData> {
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        return new FrameLayout(context.getContext());
    }

    @Override
    protected void setData(FLContext context, FLDataGroup group, FLCardData data) {
    }
}
