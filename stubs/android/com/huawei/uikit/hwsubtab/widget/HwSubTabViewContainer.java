/* Stand-in for the maker's UI kit: the scrolling row that holds the tab views of an HwSubTabWidget. */
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HwSubTabViewContainer extends HorizontalScrollView {
    /** Gives each tab view its padding; isLast marks the last tab. */
    public class a_2 {
        public void a(View child, boolean isLast) {
        }
    }

    final LinearLayout tabs;
    private a_2 paddingClient;

    public HwSubTabViewContainer(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setChildPaddingClient(a_2 client) {
        paddingClient = client;
        applyPadding();
    }

    public void setFadingMargin(int margin) {
        setFadingEdgeLength(margin);
        setHorizontalFadingEdgeEnabled(margin > 0);
    }

    void applyPadding() {
        for (int i = 0; paddingClient != null && i < tabs.getChildCount(); i++) {
            paddingClient.a(tabs.getChildAt(i), i == tabs.getChildCount() - 1);
        }
    }
}
