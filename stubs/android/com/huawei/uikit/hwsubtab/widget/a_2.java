/* Stand-in for the maker's UI kit: one sub tab of an HwSubTabWidget (its text; b() is its position). */
package com.huawei.uikit.hwsubtab.widget;

public class a_2 {
    private final CharSequence text;
    int position = -1;

    public a_2(HwSubTabWidget widget, CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public int b() {
        return position;
    }
}
