/*
 * Adjusts flow lists to the activity that hosts them. onCreateView stores the new FlowList and its
 * data id in whichever PgsMomentCache model matches the activity type: topic detail, reply detail,
 * plate detail or search. onViewCreated then switches plate and search lists to a two-column
 * staggered grid, but only on the first page. It also attaches a scroll listener, which passes the
 * scroll state to VideoPlayManager and reports the first visible position on topic pages, and a
 * touch listener that posts small drag deltas so the topic and plate screens can update their
 * headers. The touch listener and mLastScrollTime together throttle those drag events.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.video.impl.VideoPlayManager;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;
import com.huawei.page.flowlist.service.FLFlowListService;

public class PageFlowListService implements FLFlowListService {
    private static final String TAG = "PageFlowListService";

    /**
     * A move whose delta from the previous move is 200 pixels or more is not forwarded; only
     * smaller steps count.
     */
    private static final int MIN_SCROLL_DISTANCE = 200;

    /**
     * Milliseconds that must pass after a forwarded delta before another is forwarded. Because
     * mLastScrollTime is reset to 0 when a gesture ends, the first qualifying delta of a new
     * gesture always passes.
     */
    private static final long SCROLL_IDLE_THRESHOLD = 400L;

    /**
     * Column count for the staggered grid used on plate and search pages.
     */
    private static final int SPAN_COUNT_2 = 2;

    /**
     * Time of the last forwarded drag delta, where 0 means none since the last ACTION_UP or
     * ACTION_CANCEL. This field belongs to the service, so every touch listener it attaches
     * shares it.
     */
    private long mLastScrollTime = 0L;

    /**
     * Returns null, so no custom adapter is supplied by this service.
     */
    @Override
    public CardAdapter onCreateAdapter(FLContext flContext, FLayout flayout,
        FlowListData flowListData) {
        return null;
    }

    /**
     * Each handler returns early unless the context is its own activity type, so calling all four
     * in a row stores the page only in the models whose type matches.
     */
    @Override
    public RecyclerView onCreateView(FLContext flContext, @NonNull FlowList page) {
        handleTopicDetailList(flContext, page);
        handleReplyDetailList(flContext, page);
        handlePlateDetailList(flContext, page);
        handleSearchList(flContext, page);
        return null;
    }

    /**
     * The staggered grid is applied only to plate and search pages, while the scroll listener's
     * LinearLayoutManager cast runs only on topic pages, so the two never meet.
     */
    @Override
    public void onViewCreated(FLContext flContext, FLayout flayout,
        RecyclerView recyclerView) {
        Context context = flContext.getContext();
        applyStaggeredLayout(context, recyclerView);
        attachScrollListener(context, recyclerView);
        attachTouchListener(context, recyclerView);
    }

    private void attachScrollListener(Context context,
        RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The latest state from onScrollStateChanged, kept so onScrolled can hand it to
            // VideoPlayManager; it starts at 0, RecyclerView's idle state.
            int lastScrollState = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastScrollState = newState;
                if (!(context instanceof PgsMomentTopicDetailActivity)) {
                    return;
                }
                // When scrolling settles (state 0) on a topic page past the first, the first
                // visible adapter position is posted as a string, for example "12".
                if (newState == 0 && !PgsMomentCache.getInstance().isFirstPage()) {
                    LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                    // getLayoutManager returns null until a manager is set; in that case nothing
                    // is posted.
                    if (layoutManager == null) {
                        Log2.info(TAG, "manager is null.");
                        return;
                    }
                    int firstVisiblePosition =
                        layoutManager.findFirstVisibleItemPosition();
                    EventBus.getInstance().post(
                        EventType.CUSTOM_REFRESH_TITLE_SHOW_TOPIC_PAGE.getValue(),
                        String.valueOf(firstVisiblePosition));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                VideoPlayManager.getInstance().setScrollState(lastScrollState);
            }
        });
    }

    private void attachTouchListener(Context context,
        RecyclerView recyclerView) {
        // setOnTouchListener replaces any earlier listener. lastY and firstEvent belong to this
        // listener and track the current gesture. Returning false lets every event still reach the
        // RecyclerView, so normal scrolling is unaffected.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY = 0;

            private boolean firstEvent = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Off the first page, moves are ignored entirely and lastY is not updated.
                        if (!PgsMomentCache.getInstance().isFirstPage()) {
                            return false;
                        }
                        // The delta is positive when the finger moves up: if lastY is 500 and the
                        // new y is 480, dy is 20.
                        int dy = (int) (lastY - event.getY());
                        lastY = event.getY();
                        // ACTION_DOWN does not reset lastY, so the first move of a gesture would
                        // measure from the previous gesture's last position. It is used only to
                        // seed lastY, and its delta is dropped.
                        if (firstEvent) {
                            firstEvent = false;
                            return false;
                        }
                        // Small drags after an idle period are forwarded as header refresh events
                        if (System.currentTimeMillis() - mLastScrollTime
                            > SCROLL_IDLE_THRESHOLD && Math.abs(dy)
                            < MIN_SCROLL_DISTANCE) {
                            Log2.warn(TAG, "send dy message " + dy);
                            firstEvent = false;
                            // Example: with mLastScrollTime at 0, a delta of 20 at time 1000 is
                            // sent and the time becomes 1000. A delta at 1200 is dropped because
                            // 200 is not above 400, and one at 1401 is sent. On other activities
                            // nothing is posted, but the timestamp still updates.
                            if (context instanceof PgsMomentTopicDetailActivity) {
                                EventBus.getInstance().post(
                                    EventType.CUSTOM_REFRESH_TITLE_SHOW_ALL_TOPIC_PAGE.getValue(),
                                    String.valueOf(dy));
                            } else if (context instanceof PgsMomentPlateDetailActivity) {
                                EventBus.getInstance().post(
                                    EventType.CUSTOM_REFRESH_TAB_SHOW_PLATE_PAGE.getValue(),
                                    String.valueOf(dy));
                            }
                            mLastScrollTime = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Ending or cancelling a gesture re-arms both checks: the next gesture's
                        // first move only seeds lastY, and its next small delta passes the idle
                        // check.
                        firstEvent = true;
                        mLastScrollTime = 0;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs only on the first page. The decoration is added only when none exists, so repeated
     * calls do not stack spacing; the layout manager is replaced on every call.
     */
    private void applyStaggeredLayout(Context context,
        RecyclerView recyclerView) {
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            return;
        }
        if (context instanceof PgsMomentPlateDetailActivity
            || context instanceof PgsMomentSearchActivity) {
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new StaggeredGridItemDecoration());
            }
            recyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(SPAN_COUNT_2,
                    StaggeredGridLayoutManager.VERTICAL));
        }
    }

    /**
     * Unlike the topic and reply handlers, this stores the page even when its data id is empty.
     */
    private void handleSearchList(FLContext flContext, FlowList page) {
        if (!(flContext.getContext() instanceof PgsMomentSearchActivity)) {
            return;
        }
        PgsMomentCache.getInstance().getListModel().setFlowList(page);
        PgsMomentCache.getInstance().getListModel()
            .setDataId(page.getData().getDataId());
    }

    /**
     * CustomizeListDataLoader reads the data id stored in this view model when it builds its
     * failure message.
     */
    private void handlePlateDetailList(FLContext flContext,
        FlowList page) {
        if (!(flContext.getContext() instanceof PgsMomentPlateDetailActivity)) {
            return;
        }
        PgsMomentCache.getInstance().getViewModel().setFlowList(page);
        PgsMomentCache.getInstance().getViewModel()
            .setDataId(page.getData().getDataId());
    }

    private void handleTopicDetailList(FLContext flContext,
        FlowList page) {
        if (!(flContext.getContext() instanceof PgsMomentTopicDetailActivity)) {
            return;
        }
        // With an empty data id the model keeps whatever page and id it held before.
        if (TextUtils.isEmpty(page.getData().getDataId())) {
            return;
        }
        PgsMomentCache.getInstance().getDetailModel().setFlowList(page);
        PgsMomentCache.getInstance().getDetailModel()
            .setId(page.getData().getDataId());
    }

    /**
     * Reply detail pages go to the post model, with the same empty-id guard as topic pages.
     */
    private void handleReplyDetailList(FLContext flContext, FlowList page) {
        if (!(flContext.getContext() instanceof PgsMomentReplyDetailActivity)) {
            return;
        }
        if (TextUtils.isEmpty(page.getData().getDataId())) {
            return;
        }
        PgsMomentCache.getInstance().getPostModel().setFlowList(page);
        PgsMomentCache.getInstance().getPostModel()
            .setId(page.getData().getDataId());
    }
}
