package com.huawei.page;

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
}
