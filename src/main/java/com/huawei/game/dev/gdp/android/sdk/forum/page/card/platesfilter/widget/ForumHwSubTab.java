/*
 * Changes the sub-tab widget so its tab strip sizes to its content and is centered vertically,
 * with horizontal padding on each tab and a fading margin. All of this happens in the constructor,
 * after the widget has built its own views, and only when the container exists and its parent is a
 * LinearLayout.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * 论坛使用的子Tab，Tab栏宽度自适应并垂直居中
 */
public class ForumHwSubTab extends HwSubTabWidget {
    public ForumHwSubTab(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        HwSubTabViewContainer subTabViewContainer = findViewById(
                R.id.hwsubtab_view_container);
        if (subTabViewContainer == null) {
            return;
        }
        if (subTabViewContainer.getParent() instanceof LinearLayout) {
            ((LinearLayout) subTabViewContainer.getParent()).setGravity(Gravity.CENTER_VERTICAL);
            // WRAP_CONTENT width lets the tab strip shrink to its tabs so the parent's vertical
            // centering applies to a compact strip.
            ViewGroup.LayoutParams params = subTabViewContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            subTabViewContainer.setLayoutParams(params);
            subTabViewContainer.setChildPaddingClient(new ChildPaddingAdapter(subTabViewContainer));
            subTabViewContainer.setFadingMargin(
                    getResources().getDimensionPixelSize(R.dimen.gdp_elements_margin_horizontal_l));
        }
    }

    /**
     * 为每个子Tab设置左右内边距
     */
    public class ChildPaddingAdapter extends HwSubTabViewContainer.a_2 {
        /**
         * parent.super() binds this inner-class instance to the given container, which its
         * superclass requires as its outer instance.
         */
        ChildPaddingAdapter(HwSubTabViewContainer parent) {
            parent.super();
        }

        @Override
        public void a(@NonNull View childView, boolean isLast) {
            childView.setPadding(getResources().getDimensionPixelSize(R.dimen.gdp_elements_margin_horizontal_m), 0,
                    getResources().getDimensionPixelSize(R.dimen.gdp_elements_margin_horizontal_m), 0);
        }
    }
}
