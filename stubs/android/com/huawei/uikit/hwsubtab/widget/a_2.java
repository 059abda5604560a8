/* Stand-in for the maker's UI kit: one sub tab of an HwSubTabWidget (its text; b() is its position). */
package com.huawei.uikit.hwsubtab.widget;

public class a_2 {
    private final HwSubTabWidget widget;
    private final CharSequence text;
    int position = -1;

    public a_2(HwSubTabWidget widget, CharSequence text) {
        this.widget = widget;
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public HwSubTabWidget getWidget() {
        return widget;
    }

    public int b() {
        return position;
    }
}
