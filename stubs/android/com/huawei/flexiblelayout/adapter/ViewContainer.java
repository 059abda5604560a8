/* Stand-in for FlexibleLayout's view container of a data group (see FLEngine). */
package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLDataGroup;

public interface ViewContainer {
    View createView(FLContext context, FLDataGroup.Cursor cursor, ViewGroup parent);

    void setData(FLContext context, FLDataGroup.Cursor cursor);

    void unsetData(FLContext context);
}
