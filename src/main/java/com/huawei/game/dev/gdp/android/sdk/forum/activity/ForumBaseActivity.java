package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.huawei.game.dev.gdp.android.sdk.support.ActivityCloser;
import com.huawei.game.dev.gdp.android.sdk.support.CutoutUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;

/**
 * Base of the forum's screens: keeps them among the SDK's open screens (to be closed together),
 * fits their root and pages to the display, and decides what a page that fails to load leads to.
 */
public class ForumBaseActivity extends FragmentActivity {
    /**
     * A page is loaded at most this many times before its failure is shown.
     */
    private static final int MAX_LOAD_TIMES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloser.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCloser.removeActivity(this);
        super.onDestroy();
    }

    /**
     * The root draws to the display's short edges; its sides keep clear of a cutout and its top of
     * the status bar.
     */
    protected void adaptRootLayout(View rootView) {
        if (rootView != null) {
            CutoutUtils.applyNotchToViewPair(this, rootView, rootView, false);
        }
    }

    /**
     * Fits a page inside its parent to the display's side insets: by padding, or else by margins.
     */
    protected void adjustPageLayout(int parentId, int childId, boolean padded) {
        View parent = findViewById(parentId);
        View child = parent == null ? null : parent.findViewById(childId);
        if (padded) {
            ScreenUtils.applyPadding(child);
        } else {
            ScreenUtils.applyMargins(child);
        }
    }

    /**
     * Gives a view's layout params the page's side margins.
     */
    protected void adjustMarginParams(ViewGroup.MarginLayoutParams params) {
        params.setMarginStart(ScreenUtils.getMaxPaddingStart(this));
        params.setMarginEnd(ScreenUtils.getMarginWithInset(this));
    }

    protected void adaptLayoutParams(ViewGroup.MarginLayoutParams params) {
        adjustMarginParams(params);
    }

    /**
     * The screen's root that the soft input resizes.
     */
    protected void setSoftInputLayout(RelativeLayout layout) {
        adaptRootLayout(layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Whether a page load that failed is to be tried again; attempt counts the loads begun.
     */
    protected boolean shouldRetry(Exception e, int attempt) {
        Log2.warn(getClass().getSimpleName(), "load page failed, attempt " + attempt + ": " + e);
        return attempt <= MAX_LOAD_TIMES;
    }

    /**
     * A forum page that could not be loaded: the forum is shown as closed.
     */
    protected void onLoadFailed(String tag, Exception e) {
        Log2.error(tag, "load page failed", e);
        startActivity(new Intent(this, PgsForumClosedActivity.class));
        finish();
    }

    /**
     * A topic that could not be loaded: it is shown as no longer there.
     */
    protected void reportError(String tag, Exception e) {
        Log2.error(tag, "load topic failed", e);
        startActivity(new Intent(this, PgsTopicInvalidActivity.class));
        finish();
    }
}
