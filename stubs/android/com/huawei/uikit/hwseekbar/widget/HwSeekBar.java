/* Stand-in for the maker's UI kit: a SeekBar with its own change-listener type. */
package com.huawei.uikit.hwseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class HwSeekBar extends SeekBar {
    /** a(bar): tracking starts; b(bar): tracking stops; a(bar, progress, fromUser): progress changed. */
    public interface a_2 {
        void a(HwSeekBar bar);

        void b(HwSeekBar bar);

        void a(HwSeekBar bar, int progress, boolean fromUser);
    }

    public HwSeekBar(Context context) {
        super(context);
    }

    public HwSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(a_2 listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(HwSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(HwSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(HwSeekBar.this);
            }
        });
    }
}
