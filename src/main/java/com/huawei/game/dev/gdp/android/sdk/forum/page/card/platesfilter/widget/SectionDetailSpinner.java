package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

/**
 * The sort spinner of the plate sub head. Its drop-down list can have a shadow edge, and the first
 * time the user opens it, it tells its SubTabReselectListener, so selections made while setting it
 * up are told apart from the user's.
 */
public class SectionDetailSpinner extends Spinner {
    private SubTabReselectListener extendClick;

    private boolean listShadowEnabled;

    private int listShadowSize;

    private int listShadowColorRes;

    public SectionDetailSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExtendClick(SubTabReselectListener listener) {
        extendClick = listener;
    }

    @Override
    public boolean performClick() {
        if (extendClick != null) {
            extendClick.markInitDone();
        }
        return super.performClick();
    }

    public void setListShadowEnabled(boolean enabled) {
        listShadowEnabled = enabled;
        applyListShadow();
    }

    /**
     * @param size the shadow's width in dp
     */
    public void setListShadowSize(int size) {
        listShadowSize = size;
        applyListShadow();
    }

    public void setListShadowColor(int colorRes) {
        listShadowColorRes = colorRes;
        applyListShadow();
    }

    private void applyListShadow() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        if (listShadowEnabled && listShadowColorRes != 0) {
            int width = (int) (listShadowSize * getResources().getDisplayMetrics().density);
            background.setStroke(width, ContextCompat.getColor(getContext(), listShadowColorRes));
        }
        setPopupBackgroundDrawable(background);
    }
}
