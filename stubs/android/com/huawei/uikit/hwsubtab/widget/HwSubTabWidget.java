/*
 * Stand-in for the maker's UI kit: a row of text tabs (in an HwSubTabViewContainer with the id
 * hwsubtab_view_container) under the kit's names: a(tab, position, select) adds, e() removes all,
 * b(position) is a tab's view. The listener's b(tab) is told of a selection, a(tab) of the tab left,
 * c(tab) of a reselection.
 */
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    public interface a_2 {
        void a(com.huawei.uikit.hwsubtab.widget.a_2 tab);

        void b(com.huawei.uikit.hwsubtab.widget.a_2 tab);

        void c(com.huawei.uikit.hwsubtab.widget.a_2 tab);
    }

    private final HwSubTabViewContainer container;
    private final List<com.huawei.uikit.hwsubtab.widget.a_2> subTabs = new ArrayList<>();
    private ColorStateList textColors;
    private int indicatorColor;
    private a_2 listener;
    private int selected = -1;

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        container = new HwSubTabViewContainer(context);
        container.setId(R.id.hwsubtab_view_container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSubTabItemTextColors(ColorStateList colors) {
        textColors = colors;
        for (int i = 0; i < container.tabs.getChildCount(); i++) {
            ((TextView) container.tabs.getChildAt(i)).setTextColor(colors);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        refreshSelection();
    }

    public void e() {
        subTabs.clear();
        container.tabs.removeAllViews();
        selected = -1;
    }

    public void a(com.huawei.uikit.hwsubtab.widget.a_2 tab, int position, boolean select) {
        TextView view = new TextView(getContext());
        view.setText(tab.getText());
        view.setGravity(Gravity.CENTER);
        if (textColors != null) {
            view.setTextColor(textColors);
        }
        int index = Math.max(0, Math.min(position, subTabs.size()));
        subTabs.add(index, tab);
        container.tabs.addView(view, index);
        for (int i = 0; i < subTabs.size(); i++) {
            subTabs.get(i).position = i;
            final int pos = i;
            container.tabs.getChildAt(i).setOnClickListener(v -> setSubTabSelected(pos));
        }
        container.applyPadding();
        if (select) {
            setSubTabSelected(index);
        }
    }

    public void setOnSubTabChangeListener(a_2 listener) {
        this.listener = listener;
    }

    public void setSubTabSelected(int position) {
        if (position < 0 || position >= subTabs.size()) {
            return;
        }
        int old = selected;
        selected = position;
        refreshSelection();
        if (listener == null) {
            return;
        }
        if (old == position) {
            listener.c(subTabs.get(position));
            return;
        }
        if (old >= 0 && old < subTabs.size()) {
            listener.a(subTabs.get(old));
        }
        listener.b(subTabs.get(position));
    }

    private void refreshSelection() {
        for (int i = 0; i < container.tabs.getChildCount(); i++) {
            View view = container.tabs.getChildAt(i);
            view.setSelected(i == selected);
            view.setBackground(i == selected && indicatorColor != 0 ? new UnderlineDrawable(indicatorColor) : null);
        }
    }

    public int getSubTabCount() {
        return subTabs.size();
    }

    public View b(int position) {
        return position >= 0 && position < container.tabs.getChildCount() ? container.tabs.getChildAt(position) : null;
    }

    /** The selected tab's indicator: a bar along the bottom edge. */
    private static final class UnderlineDrawable extends ColorDrawable {
        UnderlineDrawable(int color) {
            super(color);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            canvas.save();
            canvas.clipRect(getBounds().left, getBounds().bottom - 6, getBounds().right, getBounds().bottom);
            super.draw(canvas);
            canvas.restore();
        }
    }
}
