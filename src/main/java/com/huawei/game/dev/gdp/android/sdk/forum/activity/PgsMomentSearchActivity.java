/*
 * Provides a moment search screen: the search bar's keyword goes into the shared PgsMomentCache
 * list model, and a search-results page is fetched over the network and rendered into a new Frame
 * inside the content area. While a load runs, a loading layout is shown. A successful load posts a
 * delayed message to SearchHandler, which hides the loading layout and shows either the results or
 * an empty state, based on whether the cached FlowList holds any items. A failed load is retried
 * while shouldRetry allows it; otherwise the empty state is shown. The keyword is saved in the
 * instance state so a recreated activity searches again, and a delete-topic event subscription
 * lives from onCreate to onDestroy.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeleteTopicEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.SearchDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.view.NodataWarnLayout;
import com.huawei.game.dev.gdp.android.sdk.forum.view.NormalSearchView;
import com.huawei.game.dev.gdp.android.sdk.support.ActivityCloser;
import com.huawei.game.dev.gdp.android.sdk.support.AgreementService;
import com.huawei.game.dev.gdp.android.sdk.support.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.GlobalConfig;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.PageUrlType;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.parser.FLPageBundleLoader;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.lang.ref.WeakReference;

public class PgsMomentSearchActivity extends ForumBaseActivity
        implements NormalSearchView.SearchActionBarListener, NodataWarnLayout.NodataWarnCallback {
    private static final String TAG = "PgsSearchActivity";
    private static final String KEY_KEYWORD = "keyword";
    private static final int FIRST_PAGE = 1;
    /**
     * Message code sent after a successful page load; SearchHandler handles only this code and
     * ignores others.
     */
    private static final int MSG_HIDE_SUCCESS = 1000;

    private NormalSearchView searchBar;
    private FrameLayout contentLayout;
    private NodataWarnLayout nodataLayout;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private HwProgressBar loadingBar;
    private SearchHandler handler;
    /**
     * Load attempt counter passed to shouldRetry; onSearch resets it to FIRST_PAGE, and each
     * loadSearchPage call raises it by one. A search restored in onCreate starts from the field's
     * default of 0.
     */
    private int loadTimes;
    /**
     * Event bus subscription id, kept so onDestroy can unsubscribe; it is set back to 0
     * afterwards.
     */
    private int subscription;

    /**
     * Holds the activity only weakly, so a delayed message still queued does not keep a finished
     * activity in memory.
     */
    private static class SearchHandler extends Handler {
        private final WeakReference<PgsMomentSearchActivity> activityRef;

        public SearchHandler(PgsMomentSearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Treats the result as empty when the cached FlowList, its data source or its first data
         * group is missing or has no entries; only group index 0 is checked. For example, a source
         * with one group of size 0 returns true.
         */
        private boolean isResultEmpty() {
            FlowList flowList = PgsMomentCache.getInstance().getListModel().getFlowList();
            if (flowList == null) {
                Log2.warn(TAG, "search content flowList is null");
                return true;
            }
            FLDataSource flDataSource = flowList.getData().getDataSource();
            if (flDataSource == null || flDataSource.getDataGroupSize() == 0) {
                Log2.warn(TAG, "search content flowList dataSource is null");
                return true;
            }
            FLDataGroup flDataGroup = flDataSource.getDataGroupByIndex(0);
            if (flDataGroup == null || flDataGroup.getSize() == 0) {
                Log2.warn(TAG, "search content flowList dataSource flDataGroup is null");
                return true;
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected when the delayed message arrives; the message
            // is then dropped.
            PgsMomentSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_HIDE_SUCCESS) {
                RelativeLayout loadingLayout = activity.findViewById(R.id.gdp_pgs_moment_loading_layout);
                loadingLayout.setVisibility(View.GONE);
                // The sign prompt is checked only once a load has succeeded, just before the
                // results or the empty state are revealed.
                AgreementService.getInstance().promptSignIfNeeded(PgsMomentCache.getInstance().getContext(), activity);
                NodataWarnLayout nodataWarnLayout = activity.findViewById(R.id.nodata_view);
                FrameLayout frameLayout = activity.findViewById(R.id.pgs_search_content);
                if (isResultEmpty()) {
                    showEmptyState(nodataWarnLayout, activity);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    nodataWarnLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView; Android rejects window feature requests after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_search_layout);
        View rootView = findViewById(R.id.gdp_pgs_search_layout);
        adaptRootLayout(rootView);
        // The search bar, results and empty state are fitted to the display's side insets.
        hideResultViews();
        initSearchBar();
        initViews();
        // The handler has to exist before loadSearchPage runs below, because the success callback
        // sends its delayed message through it.
        this.handler = new SearchHandler(this);
        this.getLifecycle().addObserver(new SearchDetailSignInService(this.getActivityResultRegistry()));
        subscribeDeleteTopic();
        // Runs after initViews because it recolours loadingText and loadingBar, which initViews
        // assigns; it overrides the cache text colour set there.
        applyThemeColors();
        // Recreation restores the saved keyword: the list model is cleared, the keyword set, and
        // the page loaded again. A missing or empty keyword loads nothing.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(KEY_KEYWORD))) {
            PgsMomentCache.getInstance().getListModel().clear();
            PgsMomentCache.getInstance().getListModel().setKeyword(bundle.getString(KEY_KEYWORD));
            loadSearchPage();
        }
    }


    /**
     * Parses the JSON payload into a DeleteTopicEvent; an unparsable payload (null) or a tid of 0
     * is ignored, and any other tid has its topic refreshed in the flow lists.
     */
    private static void handleDeleteTopic(EventCallback.Message message) throws RemoteException {
        DeleteTopicEvent deleteTopicEvent = JsonUtils.fromJson(message.getPayload(String.class),
            DeleteTopicEvent.class);
        if (deleteTopicEvent == null) {
            return;
        }
        if (deleteTopicEvent.getTid() == 0) {
            return;
        }
        FlowListRefresher.refreshTopicByTid(deleteTopicEvent.getTid());
    }

    private static void onCloseClicked(View view) {
        ActivityCloser.close();
    }

    /**
     * Starts a fresh search. The keyboard and the empty state are hidden, the list model is
     * cleared before the new keyword is stored, and the attempt counter is reset before loading.
     */
    @Override
    public void onSearch(String text) {
        hideSoftKeyboard();
        this.nodataLayout.setVisibility(View.GONE);
        PgsMomentCache.getInstance().getListModel().clear();
        PgsMomentCache.getInstance().getListModel().setKeyword(text);
        this.loadTimes = FIRST_PAGE;
        loadSearchPage();
    }

    /**
     * Clears the cached list and removes the rendered frame. The loading layout is not touched
     * here.
     */
    @Override
    public void onSearchCleared() {
        PgsMomentCache.getInstance().getListModel().clear();
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        this.nodataLayout.setVisibility(View.GONE);
    }

    /**
     * Type 0 is set only by the no-network empty state, so tapping it reloads the page; the
     * no-result state (type 1) ignores taps.
     */
    @Override
    public void onWarnClick(int type) {
        if (type == 0) {
            loadSearchPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log2.warn(TAG, "onDestroy");
        if (this.handler != null) {
            // Drops any pending MSG_HIDE_SUCCESS so the handler does not run after the activity is
            // destroyed.
            this.handler.removeCallbacksAndMessages(null);
        }
        EventBus.getInstance().getBus().unsubscribe(this.subscription);
        this.subscription = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing unless the shared detail model reports a change. Otherwise its like state
        // is copied into the view model and its locator is broadcast as JSON.
        if (!PgsMomentCache.getInstance().getDetailModel().isChanged()) {
            return;
        }
        PgsMomentCache.getInstance().getViewModel().applyLikeState(
                PgsMomentCache.getInstance().getDetailModel());
        EventBus.getInstance().post(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                JsonUtils.toJson(PgsMomentCache.getInstance().getDetailModel().toLocator()));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under KEY_KEYWORD so onCreate can repeat the search after recreation.
        outState.putString(KEY_KEYWORD, PgsMomentCache.getInstance().getListModel().getKeyword());
    }

    /**
     * Calls adjustPageLayout with false for the container, the content, the title bar and the
     * empty view, each relative to the same root layout.
     */
    private void hideResultViews() {
        adjustPageLayout(R.id.gdp_pgs_search_layout, R.id.pgs_search_container, false);
        adjustPageLayout(R.id.gdp_pgs_search_layout, R.id.pgs_search_content, false);
        adjustPageLayout(R.id.gdp_pgs_search_layout, R.id.title_container, false);
        adjustPageLayout(R.id.gdp_pgs_search_layout, R.id.nodata_view, false);
    }


    private void hideSoftKeyboard() {
        // Hides the keyboard only when some view has focus; any failure is logged at debug level
        // and swallowed, so a search never fails because of the keyboard.
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm =
                        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log2.debug(TAG, "hideSoftKeyboard error.");
        }
    }


    /**
     * Caches the views that later code uses by field, so it must run before loadSearchPage and
     * applyThemeColors. Color.parseColor throws IllegalArgumentException if the cached text colour
     * cannot be parsed.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.pgs_search_content);
        nodataLayout = findViewById(R.id.nodata_view);
        loadingLayout = findViewById(R.id.gdp_pgs_moment_loading_layout);
        loadingText = findViewById(R.id.gdp_textview_loading);
        loadingBar = findViewById(R.id.animationLoadingBar);

        int textColor = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
        loadingText.setTextColor(textColor);
        DrawableColorUtils.setProgressBarColor(loadingBar, textColor);

        // In age adapter mode, the loading text is sized from the body3 dimension.
        if (TextSizeUtils.isAgeAdapterMode(this)) {
            float textSize = this.getResources().getDimension(R.dimen.emui_text_size_body3);
            TextSizeUtils.applyTextSize(this, loadingText, textSize);
        }

        loadingText.setText(R.string.gdp_loading);
    }

    /**
     * Static so SearchHandler can call it with the activity it holds. With no network it shows a
     * retry-able warning (type 0) with the detail lines hidden. Otherwise it shows a no-result
     * warning (type 1) with a title and three advice lines, formatted with the numbers 1, 2 and 3.
     * isFirstPage chooses between the two image variants and the description colour.
     */
    private static void showEmptyState(NodataWarnLayout nodataWarnLayout,
            PgsMomentSearchActivity activity) {
        int textColor = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
        boolean isPage = PgsMomentCache.getInstance().isFirstPage();
        nodataWarnLayout.setCallBack(activity);
        if (!NetworkUtils.isNetworkConnected(activity)) {
            nodataWarnLayout.setWarnImage(
                    isPage ? R.drawable.gdp_forum_nonet_empty
                            : R.drawable.gdp_forum_nonet_empty_tanslate);
            nodataWarnLayout.setWarnTextOne(R.string.gdp_agreement_no_available_network_prompt_title);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.WARN_TEXTTWO, View.GONE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.TITLE_DESC, View.GONE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.CONTENT_DESCONE, View.GONE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.CONTENT_DESCTWO, View.GONE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.CONTENT_DESCTHREE, View.GONE);
            // Type 0 makes a tap on the warning reload the page through onWarnClick.
            nodataWarnLayout.setWarnType(0);
        } else {
            nodataWarnLayout.setWarnImage(
                    isPage ? R.drawable.gdp_no_search_result
                            : R.drawable.gdp_no_search_result_tansparent);
            nodataWarnLayout.setWarnTextOne(R.string.gdp_search_no_result_content);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.WARN_TEXTTWO, View.GONE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.TITLE_DESC, View.VISIBLE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.CONTENT_DESCONE, View.VISIBLE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.CONTENT_DESCTWO, View.VISIBLE);
            nodataWarnLayout.setElementVisibility(
                    NodataWarnLayout.WarnElement.CONTENT_DESCTHREE, View.VISIBLE);
            nodataWarnLayout.setWarnType(1);
            nodataWarnLayout.setTitleDesc(activity.getString(R.string.gdp_search_no_result_title));
            nodataWarnLayout.setContentDescOne(activity.getString(R.string.gdp_search_no_result_advice_one, 1));
            nodataWarnLayout.setContentDescTwo(activity.getString(R.string.gdp_search_no_result_advice_two, 2));
            nodataWarnLayout.setContentDescThree(activity.getString(R.string.gdp_search_no_result_advice_three, 3));
        }
        // Derives the description colour from the cached text colour with alpha 0x66 (102 of 255).
        // It is used only when not on the first page.
        int modifiedColor = DrawableColorUtils.withAlpha(textColor, 0x66);
        nodataWarnLayout.setDescTextColor(
                isPage ? ContextCompat.getColor(activity, R.color.gdp_color_tertiary) : modifiedColor);
        nodataWarnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the search bar in code, with this activity as its listener, and adds it to the title
     * container at full width and wrapped height.
     */
    private void initSearchBar() {
        LinearLayout titleContainer = findViewById(R.id.title_container);
        this.searchBar = new NormalSearchView(this);
        this.searchBar.setOnSearchActionBarListener(this);
        this.searchBar.addEventListener();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleContainer.addView(this.searchBar, new LinearLayout.LayoutParams(width, height));
    }


    /**
     * Each call shows the loading layout and builds a new Frame and PageInstanceManager. The
     * manager is auto-managed by this activity, and its URL is built from the cached version and
     * first-page flag. The new frame then replaces whatever the content area held, so only one
     * frame is shown at a time, including across retries.
     */
    private void loadSearchPage() {
        setLoadingVisibility(View.VISIBLE);
        Log2.warn(TAG, " load Page times : " + loadTimes);
        Frame frame = new Frame(this);
        FLPageBundleLoader bundleLoader = FLPageBundleLoader.createBundleFromNetworkLoader(this,
                PageUrlType.SEARCH_DETAIL_PAGE.buildUrl(PgsMomentCache.getInstance().getVersion(), PgsMomentCache.getInstance().isFirstPage()));
        PageInstanceManager manager = PageInstanceManager.builder(this)
                .enableAutoManage(this)
                .setPageBundleLoader(bundleLoader)
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onSuccess() {
                        sendDelayedMessage(MSG_HIDE_SUCCESS);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // loadTimes is read when the failure arrives, after the increment below.
                        // For example, onSearch sets it to 1, the load raises it to 2, and
                        // shouldRetry sees 2.
                        if (shouldRetry(e, loadTimes)) {
                            loadSearchPage();
                        } else {
                            // When no retry is left, the empty state is shown and the loading
                            // layout hidden directly, without the delayed message.
                            showEmptyState(nodataLayout, PgsMomentSearchActivity.this);
                            setLoadingVisibility(View.GONE);
                        }
                    }

                    private void sendDelayedMessage(int what) {
                        Message msg = new Message();
                        msg.what = what;
                        // Delay before the results are revealed, taken from global config, with
                        // 1000 ms when it is unset.
                        int delay =
                                GlobalConfig.getIntValue(ConfigKey.DELAY_SHOW_TIME, 1000);
                        handler.sendMessageDelayed(msg, delay);
                    }
                })
                .build();
        // Incremented before render so any callback sees the count that includes this attempt.
        this.loadTimes++;
        frame.render(manager);
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(frame);
    }

    private void setLoadingVisibility(int visibility) {
        // Guards calls made before initViews has assigned the loading layout.
        if (this.loadingLayout == null) {
            return;
        }
        this.loadingLayout.setVisibility(visibility);
    }

    private void applyThemeColors() {
        // The first-page theme alone gets the panel background, a visible close button and a black
        // 60% loading colour; other pages keep the colours set by initViews.
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            return;
        }
        RelativeLayout container = findViewById(R.id.pgs_search_container);
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.gdp_card_panel_bg));
        final ImageView closeView = findViewById(R.id.gdp_search_page_close);
        DrawableColorUtils.applyIconBackground(closeView, R.drawable.gdp_ic_public_close, false);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(PgsMomentSearchActivity::onCloseClicked);

        loadingText.setTextColor(ContextCompat.getColor(PgsMomentSearchActivity.this, R.color.gdp_black_alpha_60));
        DrawableColorUtils.setProgressBarColor(loadingBar, ContextCompat.getColor(PgsMomentSearchActivity.this, R.color.gdp_black_alpha_60));
    }

    private void subscribeDeleteTopic() {
        // The returned id is kept in subscription for onDestroy.
        this.subscription = EventBus.getInstance().getBus().subscribe(
                EventType.CUSTOM_DELETE_TOPIC.getValue(),
                PgsMomentSearchActivity::handleDeleteTopic);
    }
}
