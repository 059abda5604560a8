/*
 * Card registered under the type "tabbutton" that shows its data's name in a plain TextView. build
 * creates the view and keeps it in the field, and setData then writes the text into it, so build
 * has to run before setData.
 */
package com.huawei.page.tabitem.tabbutton;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;

/**
 * Subitem card class.
 *
 */
@FLCardDefine(type = "tabbutton")
public class TabButton extends FLCard<TabButtonData> {
    private TextView textView;

    @Override
    protected void setClickAction(FLContext flContext) {

    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup parent, TabButtonData data) {
        textView.setText(data.getName());
    }

    @Override
    public View build(FLContext flContext, ViewGroup parent) {
        textView = new TextView(flContext.getContext());
        return textView;
    }


}
