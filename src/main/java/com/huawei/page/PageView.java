package com.huawei.page;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Root view of a page: its children stacked top to bottom, filling the frame.
 */
public class PageView extends LinearLayout {
    public PageView(FLPageContext context) {
        super(context.getContext());
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A child that fills its parent (the list) takes the height the other children leave. */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params.height == LayoutParams.MATCH_PARENT
            ? new LayoutParams(params.width, 0, 1f) : super.generateLayoutParams(params);
    }
}
