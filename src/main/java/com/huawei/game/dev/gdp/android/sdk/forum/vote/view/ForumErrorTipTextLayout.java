package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * The error line under a vote option's field; while it shows an error the field's frame is drawn
 * in the error colour.
 */
public class ForumErrorTipTextLayout extends LinearLayout {
    private final TextView tipView;

    private View frameView;

    public ForumErrorTipTextLayout(Context context) {
        this(context, null);
    }

    public ForumErrorTipTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = new TextView(context);
        tipView.setTextColor(getResources().getColor(R.color.emui_functional_red));
        tipView.setVisibility(GONE);
        addView(tipView);
    }

    /**
     * frameId names the field's frame among the edit text's ancestors.
     */
    public void attachEditText(EditText editText, int frameId) {
        View view = editText;
        while (view != null && view.getId() != frameId) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        frameView = view;
    }

    /**
     * Null or empty text hides the error.
     */
    public void setError(String error) {
        boolean hasError = !TextUtils.isEmpty(error);
        tipView.setText(error);
        tipView.setVisibility(hasError ? VISIBLE : GONE);
        if (frameView != null) {
            frameView.setActivated(hasError);
        }
    }
}
