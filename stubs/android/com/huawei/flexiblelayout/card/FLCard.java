/* Stand-in for FlexibleLayout's card (see FLEngine for the stand-in as a whole). */
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;

public abstract class FLCard<T extends FLCardData> extends FLCell<T> {
    protected abstract View build(FLContext context, ViewGroup parent);

    protected abstract void setData(FLContext context, FLDataGroup group, T data);

    protected void setClickAction(FLContext context) {
    }

    @Override
    View onBuild(FLContext context, T data, ViewGroup parent) {
        return build(context, parent);
    }

    @Override
    void onBind(FLContext context, FLDataGroup group, T data) {
        setData(context, group, data);
        setClickAction(context);
    }
}
