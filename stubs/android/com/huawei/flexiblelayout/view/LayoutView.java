/* Stand-in for FlexibleLayout's layout view interface (see FLEngine). */
package com.huawei.flexiblelayout.view;

import android.view.View;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;

public interface LayoutView {
    enum ScrollDirection {
        HORIZONTAL, VERTICAL
    }

    void mount(FLayout layout);

    void requestDataChanged(FLDataChangedRequest request);

    void onDataSourceChanged();

    ScrollDirection getScrollDirection();

    View getView();
}
