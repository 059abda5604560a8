/*
 * Flexible-layout card that shows a carousel of recommendation banners only for the first cursor
 * position. build inflates the pager and indicator; each setData reloads banners from
 * PgsMomentCache, decides visibility, creates the adapter once, installs it on the first call or
 * passes the new data to updateData later, then sizes the card and configures looping and
 * autoplay. Autoplay is started and stopped from three places: page lifecycle events received over
 * EventBus, scroll-state changes of the host RecyclerView, and the delayed start in
 * updateIndicator. A tap on a page comes back through the adapter's listener and becomes an
 * open-topic action carrying the bean's tid.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenLayoutUtil;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.sources.LifecycleSource;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Recommend banner FLcard.
 *
 */
public class RecommendBannerCard extends FLCard<RecommendBannerCardData> {
    private static final String TAG = "RecommendBannerCard";

    private static final String BUS_LIFECYCLE_NAME = "PageLifecycle";

    /**
     * Taken from the FLContext in build; startCarousel only acts when this is an Activity that is
     * not finishing.
     */
    private Context mContext;

    // First pull flag.
    private boolean firstResume = true;

    /**
     * The pager and indicator are null until build runs; setData and updateIndicator use them
     * without null checks.
     */
    private PgsBannerViewPager viewPager;

    private HwTopBannerIndicator indicator = null;

    private RecommendBannerAdapter adapter = null;

    private View rootView;

    /**
     * Set to false when a new adapter is installed and on non-first resumes; setData reads it
     * together with isUnchanged.
     */
    private boolean isPauseBecauseViewHide = false;

    private HwViewPager.e_2 pageListener;

    /**
     * Zero means no lifecycle subscription; subscribeLifecycle uses this to subscribe at most once
     * until unbind resets it.
     */
    private int subscriptionId = 0;

    /**
     * The list last read in checkVisibility; after checkVisibility returns true it holds at least
     * one bean.
     */
    private List<RecommendBannerCardBean> beans;

    /**
     * Banner of the selected page, whose duration sets the carousel interval on selection, data
     * reset and resume.
     */
    private RecommendBannerCardBean currentBean;

    private FLContext flContext;

    /**
     * Kept so addScrollListener can remove the previous listener before adding a new one, leaving
     * one per card on the host list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Only inflates and wires the views and the page listener; the adapter is created later in
     * setData, once data is known to be visible.
     */
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        flContext = context;

        mContext = context.getContext();
        rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gdp_recommend_banner_layout, parent, false);
        viewPager = rootView.findViewById(R.id.pgs_viewpager);
        indicator = rootView.findViewById(R.id.hwbannnerpageindicator);
        createPageListener();
        return rootView;
    }

    /**
     * Finds the page under the last touch-down by comparing its raw screen X with each child's
     * on-screen span; both edges count, so with a child spanning 0 to 300, x = 300 still matches
     * it, and the first matching child in child order wins. A matching child without a bean tag
     * ends the search.
     */
    private void handleBannerClick() {
        if (viewPager == null) {
            Log2.info(TAG, "handleClick, viewpage is null.");
            return;
        }
        int xAxis = viewPager.getLastDownRawX();
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewPager.getChildAt(i);
            int[] positionLocation = new int[2];
            child.getLocationOnScreen(positionLocation);
            int startX = positionLocation[0];
            if (xAxis < startX || xAxis > startX + child.getWidth()) {
                continue;
            } else {
                Object tag = child.getTag(R.id.bannercard_tag_cardbean);
                if (!(tag instanceof RecommendBannerCardBean)) {
                    return;
                }
                RecommendBannerCardBean bannerBean = (RecommendBannerCardBean) tag;
                openTopic(bannerBean, mContext);
                break;
            }
        }
    }

    /**
     * On every selection the description is set and announced, then currentBean and the carousel
     * interval follow the newly selected bean.
     */
    private void createPageListener() {
        // The OnPageChangeListener can be used together with the ViewPager component to respond to page changes.
        pageListener = new HwViewPager.e_2() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager != null && adapter != null) {
                    String selectedContentDesc = adapter.describePage(position);
                    viewPager.setContentDescription(selectedContentDesc);
                    if (viewPager.isAccessibilityFocused()) {
                        viewPager.announceForAccessibility(selectedContentDesc); // Prompt for accessibility service.
                    }
                }

                if (viewPager == null || !(viewPager.getAdapter() instanceof RecommendBannerAdapter)) {
                    return;
                }

                RecommendBannerAdapter pagerAdapter = (RecommendBannerAdapter) viewPager.getAdapter();
                // getBean wraps the position, so a looping pager position past the last bean still
                // yields a bean.
                RecommendBannerCardBean cardBean = adapter.getBean(position);
                currentBean = cardBean;
                indicator.setCarouselInterval(cardBean.getDuration());
                String contentDesc = pagerAdapter.describePage(position);
                viewPager.setContentDescription(contentDesc);
                if (viewPager.isAccessibilityFocused()) {
                    viewPager.announceForAccessibility(contentDesc); // Prompt for accessibility service.
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * Stop pager.
     */
    public void stopCarousel() {
        if (indicator != null) {
            indicator.c();
        }
    }

    /**
     * Start pager.
     */
    public void startCarousel() {
        // Autoplay never starts outside an Activity or while that Activity is finishing.
        if (!(mContext instanceof Activity)) {
            Log2.info(TAG, "mContext is not an instance of Activity.");
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            Log2.info(TAG, "activity is finish.");
            return;
        }

        if (adapter == null) {
            stopCarousel();
            return;
        }

        // With zero or one page there is nothing to rotate, so the carousel is stopped instead.
        if (adapter.a() <= 1) {
            stopCarousel();
        } else if (indicator != null) {
            indicator.b();
        }
    }

    /**
     * Order matters: loadBeans fills the card data, checkVisibility reads it back into beans and
     * returns false when the card must stay hidden, and only then are the adapter, lifecycle
     * subscription and size set up. The first call installs the adapter and page listener; later
     * calls hand the data to updateData.
     */
    @Override
    protected void setData(FLContext fllContent, FLDataGroup item, RecommendBannerCardData data) {
        if (item == null) {
            Log2.info(TAG, "flDataGroup is null.");
            return;
        }

        loadBeans();

        if (!checkVisibility(item)) {
            return;
        }

        createAdapter();

        Log2.warn(TAG, "showRecommendCard");
        // Register lifecycle event.
        subscribeLifecycle();
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        adjustSize();

        if (viewPager.getAdapter() == null) {
            Log2.warn(TAG, "viewPager getAdapter is null");
            firstResume = true;
            isPauseBecauseViewHide = false;
            viewPager.setAdapter(adapter);

            indicator.a(viewPager, beans.size());
            // Safe index because checkVisibility returned true only for a non-empty list.
            currentBean = beans.get(0);

            indicator.setCarouselInterval(currentBean.getDuration());
            viewPager.setScroller(new FixedDurationScroller(mContext, new FastOutSlowInInterpolator()));
            viewPager.setDynamicSpringAnimaitionEnabled(false);

            // Add viewpaer.OnPageChangeListener.
            if (pageListener != null) {
                viewPager.a(pageListener, true);
            }
        } else {
            adapter.updateData(beans);
        }

        // The data changed.
        if (!adapter.isUnchanged()) {
            // Re-initialize the current page.
            currentBean = beans.get(0);
            viewPager.setCurrentItem(0);
            indicator.setCarouselInterval(currentBean.getDuration());
        }

        if (isPauseBecauseViewHide && adapter.isUnchanged()) {
            // Immediately stop.
            stopCarousel();
            indicator.setCarouselInterval(currentBean.getDuration());
        }

        // Runs on every setData, so looping, autoplay and swipe settings follow the current bean
        // count.
        updateIndicator();

        // Set the content description (CD).
        String contentDesc = adapter.describePage(viewPager.getCurrentItem());
        viewPager.setContentDescription(contentDesc);

        // Each call replaces this card's scroll listener on the host RecyclerView.
        addScrollListener();
    }

    /**
     * The tid is sent as a one-entry JSON object under the key "tid", through the
     * CardActionService click with the custom open-topic event type. A missing tid or service logs
     * and does nothing.
     */
    private void openTopic(RecommendBannerCardBean bean, Context context) {
        if (bean == null || TextUtils.isEmpty(bean.getTid())) {
            Log2.info(TAG, "clickEvent failed");
            return;
        }

        CardActionService service = FLEngine.getInstance(context).getService(CardActionService.class);
        if (service == null) {
            Log2.info(TAG, "service is null.");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("tid", String.valueOf(bean.getTid()));
        service.click(flContext, this,
                new CardActionService.Action(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                        JsonUtils.toJson(map)));
    }

    /**
     * Only the state name of a LifecycleSource event is used. Resume restores the current bean's
     * interval unless it is the first resume, then tries to start the carousel; pause stops it;
     * destroy drops the bus subscription. Both resume and pause clear firstResume.
     */
    private void onLifecycleEvent(EventCallback.Message message) throws RemoteException {
        Object payload = message.payload;
        if (!(payload instanceof LifecycleSource.LifecycleEvent)) {
            Log2.info(TAG, "payload is not instance of LifecycleSource.LifecycleEvent.");
            return;
        }

        LifecycleSource.LifecycleEvent event = (LifecycleSource.LifecycleEvent) payload;
        String eventType = event.getLifecycleState();
        if (Lifecycle.Event.ON_RESUME.name().equals(eventType)) {
            Log2.warn(TAG, "ON_RESUME:  " + firstResume);
            if (!firstResume) {
                if (indicator != null && currentBean != null) {
                    indicator.setCarouselInterval(currentBean.getDuration());
                    isPauseBecauseViewHide = false;
                }
            }

            firstResume = false;
            startCarousel();
        }

        if (Lifecycle.Event.ON_PAUSE.name().equals(eventType)) {
            stopCarousel();
            firstResume = false;
        }

        if (Lifecycle.Event.ON_DESTROY.name().equals(eventType)) {
            EventBus.getInstance().getBus().unsubscribe(this.subscriptionId);
        }
    }

    /**
     * Call the method under the PgsBannerViewPager container layer to set whether the view supports touch.
     *
     * @param isScroll  isScroll.
     */
    public void setScrollEnabled(boolean isScroll) {
        if (viewPager != null) {
            viewPager.setNoScroll(isScroll);
        }
    }

    /**
     * Stores the card data's list into beans as a side effect. Returns true only when that list is
     * non-empty, the cache has loaded and the cursor is at index 0; in every other case child 0 of
     * the current node is hidden, and for empty data the root view is also set to GONE.
     */
    private boolean checkVisibility(FLDataGroup item) {
        List<RecommendBannerCardBean> bannerBeans = getData().getBeans();
        beans = bannerBeans;

        // Hide the recommendation card if the data is empty.
        if (CollectionUtil.isEmpty(bannerBeans)) {
            getRootView().setVisibility(View.GONE);
            item.getCursor().current().getChild(0).setVisible(false);
            return false;
        }

        boolean isLoaded = PgsMomentCache.getInstance().isLoaded();
        FLNodeData current = item.getCursor().current();
        if (isLoaded == false) {
            // Hide the banner while the cache is not loaded.
            current.getChild(0).setVisible(false);
            return false;
        }

        if (item.getCursor().currentIndex() == 0) {
            current.getChild(0).setVisible(true); // 显示推荐位
            return true;
        } else {
            current.getChild(0).setVisible(false); // Hide the banner.
            return false;
        }
    }

    /**
     * Needs flContext from build and a RecyclerView as the layout view, otherwise nothing is
     * attached. Settling stops the carousel; returning to idle restarts it only when item 0 is the
     * first visible position, and dragging changes nothing.
     */
    private void addScrollListener() {
        if (flContext == null) {
            Log2.info(TAG, "flContext is null.");
            return;
        }

        LayoutView layoutView = flContext.getFLayout().getLayoutView();

        // Stop when scrolling.
        if (layoutView != null && layoutView.getView() instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) layoutView.getView();
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recycleView, int newState) {
                    super.onScrollStateChanged(recycleView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int position;
                        RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
                        // The first page is laid out with a staggered grid, and the first entry of
                        // the returned positions is taken; other pages use a linear list.
                        if (PgsMomentCache.getInstance().isFirstPage()) {
                            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            if (gridLayoutManager == null) {
                                Log2.info(TAG, "gridLayoutManager is null.");
                                return;
                            }
                            position = gridLayoutManager.findFirstVisibleItemPositions(new int[2])[0];
                        } else {
                            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                            if (manager == null) {
                                Log2.info(TAG, "manager is null.");
                                return;
                            }
                            position = manager.findFirstVisibleItemPosition();
                        }

                        // Start playback when the recommended carousel graph card is in view.
                        if (position == 0) {
                            startCarousel();
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        stopCarousel();
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * The first branch runs for several banners (and for an empty list): looping, autoplay and the
     * indicator are enabled, and the carousel starts one second later. A single banner hides the
     * indicator and turns looping and autoplay off.
     */
    private void updateIndicator() {
        if (CollectionUtil.isEmpty(beans) || beans.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            setScrollEnabled(false);
            viewPager.setSupportLoop(true);
            indicator.a(viewPager, beans.size());
            indicator.setNeedScroll(true);
            indicator.setAutoPlay(true);
            indicator.postDelayed(this::startCarousel, 1000L);
        } else {
            indicator.setVisibility(View.GONE);
            viewPager.setSupportLoop(false);
            setScrollEnabled(true);
            indicator.setNeedScroll(false);
            indicator.setAutoPlay(false);
        }
    }

    /**
     * Built once per card with the current beans; later data reaches it only through updateData,
     * and its click callback leads to handleBannerClick.
     */
    private void createAdapter() {
        if (adapter == null) {
            adapter = new RecommendBannerAdapter(mContext, beans, new RecommendBannerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick() {
                    handleBannerClick();
                }
            });
        }
    }

    /**
     * The card takes the full content width, or on the first page half of it minus three list
     * margins; the height keeps a 16:9 ratio, so 1080 px wide gives 1080 / 1.7778 = 607 px high.
     */
    private void adjustSize() {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        int rootWidth = 0;
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            // Full content width.
            rootWidth = ScreenLayoutUtil.getContentWidth(mContext, 3);
        } else {
            // Half of the content width minus the list margins.
            rootWidth = ScreenLayoutUtil.getContentWidth(mContext, 3) / 2
                    - (mContext.getResources()
                        .getDimensionPixelSize(R.dimen.gdp_moment_list_margin)) * 3;
        }
        params.width = rootWidth;

        params.height = (int) (rootWidth / 1.7777777777777777);
        // setPageHeight receives the width and setPageWidth the height, so applyBannerStyle scales
        // the mask from the card's height; at 607 px and maskHeight 0.3 the mask is 182 px.
        adapter.setPageHeight(rootWidth);
        adapter.setPageWidth(params.height);
        rootView.setLayoutParams(params);
    }

    /**
     * Replaces the card data's banners with the cached list on every setData, so the cache, not
     * the incoming data group, decides what is shown.
     */
    private void loadBeans() {
        List<RecommendBannerCardBean> beans = PgsMomentCache.getInstance().getRecommendBannerList();
        getData().setBeans(beans);
    }

    /**
     * The subscription is tied to rootView, and its id is kept for unsubscribing in unbind or on
     * destroy.
     */
    private void subscribeLifecycle() {
        if (this.subscriptionId != 0) {
            return;
        }

        this.subscriptionId = EventBus.getInstance().getBus()
                .subscribe(BUS_LIFECYCLE_NAME, this.rootView, message -> {
                    onLifecycleEvent(message);
                });
    }

    /**
     * Turns autoplay off and drops the lifecycle subscription; resetting the id lets the next
     * setData subscribe again.
     */
    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);

        if (this.indicator != null) {
            indicator.setAutoPlay(false);
            indicator.c();
        }

        EventBus.getInstance().getBus().unsubscribe(this.subscriptionId);
        this.subscriptionId = 0;
    }
}
