package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;

/**
 * The banner's page dots, which also play the banner: once started (b()), it moves the pager to its
 * next page every carousel interval, while auto-play and scrolling are on, until stopped (c()).
 */
public class HwTopBannerIndicator extends HwDotsPageIndicator {
    private PgsBannerViewPager pager;

    private int carouselInterval;

    private boolean needScroll;

    private boolean autoPlay;

    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || !autoPlay || !needScroll || pager == null) {
                playing = false;
                return;
            }
            pager.showNextPage();
            postDelayed(this, carouselInterval);
        }
    };

    public HwTopBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the dots of the pager's pages.
     */
    public void a(PgsBannerViewPager viewPager, int count) {
        if (pager != viewPager) {
            pager = viewPager;
            setViewPager(viewPager);
        }
        invalidate();
    }

    /**
     * Starts playing; a running play keeps its pace.
     */
    public void b() {
        if (playing || !autoPlay || !needScroll || pager == null) {
            return;
        }
        playing = true;
        postDelayed(nextPage, carouselInterval);
    }

    /**
     * Stops playing.
     */
    public void c() {
        playing = false;
        removeCallbacks(nextPage);
    }

    /**
     * @param interval time on each page in ms, from the next page change on
     */
    public void setCarouselInterval(int interval) {
        carouselInterval = interval;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
