/*
 * Stand-in for the maker's UI kit: an AppCompat SearchView whose search icon carries the id
 * hwsearchview_search_src_icon.
 */
package com.huawei.uikit.phone.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.huawei.game.dev.gdp.android.sdk.R;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View icon = findViewById(androidx.appcompat.R.id.search_mag_icon);
        if (icon != null) {
            icon.setId(R.id.hwsearchview_search_src_icon);
        }
    }
}
