/* Stand-in for the maker's UI kit (com.huawei.uikit), not served by any registry: a thin subclass of the matching Android widget. */
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class HwButton extends AppCompatButton {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text size in the given unit. */
    public void a(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Auto-sizes the text from the minimum up, in steps, in the given unit; a minimum of 0 or less turns it off. */
    public void a(int minSize, int step, int unit) {
        if (minSize <= 0 || step <= 0) {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
            return;
        }
        int max = Math.max(minSize + step, (int) getTextSize());
        setAutoSizeTextTypeUniformWithConfiguration(minSize, max, step, unit);
    }
}
