package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

/**
 * Sort order drop-down. Its list can be framed by a shadow line of a given size (dp) and colour,
 * and a tap on it is reported to an extra listener before the list opens.
 */
public class SortSpinner extends AppCompatSpinner {
    /**
     * Told of each tap on the spinner.
     */
    public interface SpinnerExtendClickListener {
        void onExtendClick();
    }

    private SpinnerExtendClickListener extendClickListener;

    private boolean listShadowEnabled;

    private int listShadowSize;

    private int listShadowColor = Color.GRAY;

    public SortSpinner(Context context) {
        super(context);
    }

    public SortSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListShadowEnabled(boolean enabled) {
        listShadowEnabled = enabled;
        updateListBackground();
    }

    public void setListShadowSize(int sizeDp) {
        listShadowSize = sizeDp;
        updateListBackground();
    }

    public void setListShadowColor(int colorResId) {
        listShadowColor = ContextCompat.getColor(getContext(), colorResId);
        updateListBackground();
    }

    public void setExtendClick(SpinnerExtendClickListener listener) {
        extendClickListener = listener;
    }

    @Override
    public boolean performClick() {
        if (extendClickListener != null) {
            extendClickListener.onExtendClick();
        }
        return super.performClick();
    }

    private void updateListBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        if (listShadowEnabled) {
            int size = (int) (listShadowSize * getResources().getDisplayMetrics().density);
            background.setStroke(size, listShadowColor);
        }
        setPopupBackgroundDrawable(background);
    }
}
