/*
 * A Scroller that runs every scroll for FIXEDDURATION, 800 ms, with the interpolator given at
 * construction; both startScroll overloads discard the requested duration, and RecommendBannerCard
 * installs it on its banner pager.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 用于固定动画时长
 *
 */
public class FixedDurationScroller extends Scroller {
    private static final int FIXEDDURATION = 800;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, FIXEDDURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, FIXEDDURATION);
    }
}
