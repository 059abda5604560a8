/*
 * Shows a forum plate (board) detail page whose content is a network-loaded page bundle rendered
 * into a Frame, with a loading layout shown until the bundle succeeds. onCreate builds the chrome,
 * resets the shared view model and starts loadPlatePage, which retries on failure by rebuilding
 * the Frame while loadCount tracks attempts. On success a delayed message to PlateDetailHandler
 * swaps the loading layout for the detail layout and prompts for agreement signing. State is
 * shared through the PgsMomentCache singleton: onResume reads the detail model to refresh or sync
 * the list, and an EventBus subscription refreshes the list when a topic is deleted until
 * onDestroy unsubscribes it.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeleteTopicEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.NamedLink;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.PlateDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.support.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.GlobalConfig;
import com.huawei.game.dev.gdp.android.sdk.support.InterruptHandler;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.LogoSpanBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.PageUrlType;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.game.dev.gdp.android.sdk.support.WindowModeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.AgreementService;
import com.huawei.game.dev.gdp.android.sdk.video.impl.VideoPlayManager;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.lang.ref.WeakReference;

/**
 * 展示板块详情页.
 *
 */
public class PgsMomentPlateDetailActivity extends ForumBaseActivity {
    /**
     * 日志TAG.
     */
    private static final String TAG = "PgsMomentPlateDetailActivity";

    /**
     * Receives the delayed "page ready" message; created in onCreate before the first load so
     * onSuccess always finds it non-null.
     */
    private PlateDetailHandler handler;

    /**
     * Number of the load attempt about to run: set to 1 before the first load and incremented
     * after each PageInstanceManager is built, so a first failure passes 2 to shouldRetry.
     */
    private int loadCount;

    /**
     * EventBus subscription id for delete-topic events, kept so onDestroy can unsubscribe it and
     * then reset to 0.
     */
    private int subscription;

    /**
     * Static with a weak reference so a message still queued after the activity is gone neither
     * keeps it in memory nor touches its views.
     */
    private static class PlateDetailHandler extends Handler {
        private final WeakReference<PgsMomentPlateDetailActivity> activityRef;

        public PlateDetailHandler(PgsMomentPlateDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PgsMomentPlateDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Message 1000 is sent from onSuccess after the configured delay; it hides the loading
            // layout, reveals the plate detail layout and only then asks the agreement service to
            // prompt for signing.
            if (msg.what == 1000) {
                ((RelativeLayout) activity.findViewById(R.id.gdp_pgs_moment_loading_layout)).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(R.id.gdp_pgs_moment_plate_detail_layout)).setVisibility(View.VISIBLE);
                AgreementService.getInstance().promptSignIfNeeded(PgsMomentCache.getInstance().getContext(), activity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_plate_detail);
        View rootContainer = findViewById(R.id.gdp_pgs_moment_plate_layout);
        adaptRootLayout(rootContainer);
        updateLayoutVisibility();
        // 加载页面标题栏
        ImageView back = findViewById(R.id.gdp_pgs_moment_titlecard_back);
        TextView loadingTextView = findViewById(R.id.gdp_textview_loading);
        HwProgressBar hwProgressBar = findViewById(R.id.animationLoadingBar);
        applyLoadingText(loadingTextView);
        FloatingActionButton addButton = findViewById(R.id.gdp_pgs_moment_plate_addcard);
        loadingTextView.setTextColor(Color.parseColor(PgsMomentCache.getInstance().getTextColor()));
        DrawableColorUtils.setProgressBarColor(hwProgressBar, Color.parseColor(PgsMomentCache.getInstance().getTextColor()));
        DrawableColorUtils.applyIconBackground(back, R.drawable.gdp_ic_public_back, false);

        // The home logo and close button are shown only when this plate page was not opened as the
        // first page.
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            setupCloseButton();
        }
        adjustFabMargin(addButton);
        // The sign-in service observes this activity's lifecycle and uses its activity result
        // registry.
        getLifecycle().addObserver(new PlateDetailSignInService(getActivityResultRegistry()));

        setupServiceProvider();
        handler = new PlateDetailHandler(this);
        // Reset the shared view model before loading so data from an earlier plate page does not
        // leak into this one.
        PgsMomentCache.getInstance().getViewModel().reset();
        loadCount = 1;
        loadPlatePage();
        subscribeDeleteTopic();
    }

    /**
     * In age-adapter mode the loading text is resized to the body3 dimension before its text is
     * set.
     */
    private void applyLoadingText(TextView loadingTextView) {
        if (TextSizeUtils.isAgeAdapterMode(this)) {
            TextSizeUtils.applyTextSize(this, loadingTextView, getResources().getDimension(R.dimen.emui_text_size_body3));
        }
        loadingTextView.setText(R.string.gdp_loading);
    }

    private void setupCloseButton() {
        ImageView home = findViewById(R.id.gdp_pgs_moment_plate_home_logo);
        ImageView close = findViewById(R.id.gdp_pgs_moment_plate_public_close);
        DrawableColorUtils.applyIconBackground(close, R.drawable.gdp_ic_public_close, false);
        home.setVisibility(View.VISIBLE);
        close.setVisibility(View.VISIBLE);
        // Tapping close finishes the activity.
        close.setOnClickListener(view -> closeActivity(view));
    }

    private void closeActivity(View view) {
        finish();
    }

    private void adjustFabMargin(FloatingActionButton addButton) {
        // The right margin of the add button is replaced with the window-mode horizontal margin
        // only when isFirstPage is true.
        if (!!PgsMomentCache.getInstance().isFirstPage()) {
            int m = WindowModeUtils.getHorizontalMargin(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
            layoutParams.rightMargin = m;
            addButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs on each delete-topic event: the JSON payload is parsed into a DeleteTopicEvent, a null
     * result or a tid of 0 is ignored, and any other tid makes FlowListRefresher refresh that
     * topic.
     */
    private static void handleDeleteTopic(EventCallback.Message message) throws RemoteException {
        DeleteTopicEvent deleteEvent = JsonUtils.fromJson(message.getPayload(String.class), DeleteTopicEvent.class);
        if (deleteEvent == null) {
            return;
        }

        if (deleteEvent.getTid() == 0L) {
            return;
        }
        FlowListRefresher.refreshByTid(deleteEvent.getTid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing happens on resume unless the detail model reports a change, for example after
        // returning from a topic page.
        ReplyCard model = PgsMomentCache.getInstance().getDetailModel();
        if (!model.isChanged()) {
            return;
        }

        String pageTitle = PgsMomentCache.getInstance().getStartModel().getName();
        String pageLink = PgsMomentCache.getInstance().getStartModel().getLink();
        // The start model is rebuilt with the same name and link but the current time as
        // timestamp.
        PgsMomentCache.getInstance().setStartModel(
            NamedLink.newBuilder().setName(pageTitle).setLink(pageLink).setTimestamp(System.currentTimeMillis()).build());

        // The refresh flag is consumed here so it triggers once; the topic list is reloaded only
        // when the view model holds no topics, otherwise nothing is refreshed.
        if (model.isRefreshRequired()) {
            model.setRefreshRequired(false);
            if (PgsMomentCache.getInstance().getViewModel().getTopicCount() == 0) {
                FlowListRefresher.refreshTopicList(this);
            }
        } else {
            // Without a refresh request, the like state from the detail model is copied into the
            // view model and the model's locator is broadcast as JSON on the open-topic channel.
            PgsMomentCache.getInstance().getViewModel().applyLikeState(PgsMomentCache.getInstance().getDetailModel());
            EventBus.getInstance().post(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getTopic(),
                JsonUtils.toJson(PgsMomentCache.getInstance().getDetailModel().toLocator()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log2.warn(TAG, "PgsMomentPlateDetailActivity, onDestroy");
        // Clears the shared drawable background cache and releases the EventBus.
        DrawableColorUtils.clearBackgroundCache();
        EventBus.getInstance().release();
        if (handler != null) {
            // Drops any pending page-ready message so the handler does not run after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getInstance().getChannel().unsubscribe(subscription);
        subscription = 0;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutVisibility();
        // On a configuration change the page layouts and, for non-first pages, the close button
        // are set up again.
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            setupCloseButton();
        }
    }

    private void updateLayoutVisibility() {
        // The same layout adjustment is applied to the page container and to the loading title
        // card.
        adjustPageLayout(R.id.gdp_pgs_moment_plate_layout, R.id.gdp_pgs_moment_plate_page, false);
        adjustPageLayout(R.id.gdp_pgs_moment_plate_layout, R.id.gdp_pgs_moment_loading_titlecard, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log2.warn(TAG, "onBackPressed click key back");
            // The video player gets the back key first; the activity finishes only if it did not
            // handle it, and the key is consumed either way.
            if (!VideoPlayManager.getInstance().handleBackPressed()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backBtnClick(View view) {
        finish();
    }

    public void addBtnClick(View view) {
        // Posting requires a signed-in user: sign-in is requested with this activity and class,
        // and only onSuccess opens the publish screen.
        UserService.getInstance().signIn(PgsMomentPlateDetailActivity.this, PgsMomentPlateDetailActivity.class, new LoginCallback() {
            @Override
            public void onSuccess() {
                try {
                    Intent intent = new Intent(PgsMomentPlateDetailActivity.this, PgsMomentPublishPostActivity.class);
                    Bundle bundle = new Bundle();
                    // The publish screen reads its data from the "key_publish_data" extra.
                    bundle.putSerializable("key_publish_data", new PublishPostData(2));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex) {
                    // Any exception while building the intent or starting the publish activity is
                    // logged, not rethrown.
                    Log2.debug(TAG, "publish post error:" + ex.toString());
                }
            }

            @Override
            public void onFailed() {
                Log2.debug(TAG, "check user status failed");
            }

            @Override
            public void onCancel() {
                // Cancellation passes this callback itself to InterruptHandler.
                InterruptHandler.handle(this);
            }
        });
    }

    private void loadPlatePage() {
            Log2.warn(TAG, "" + " load Page times : " + loadCount);
            Frame frame = new Frame(this);
            // The URL comes from the app id, with the second flag true when this is not the first
            // page.
            FLPageBundleLoader bundleLoader = FLPageBundleLoader.createBundleFromNetworkLoader(this,
                PageUrlType.PLATE_DETAIL_PAGE.getUrl(PgsMomentCache.getInstance().getAppId(), !PgsMomentCache.getInstance().isFirstPage()));
            PageInstanceManager pageInstanceManager = PageInstanceManager.builder(this)
                .enableAutoManage(this)
                .setPageBundleLoader(bundleLoader)
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Each retry removes the failed Frame and adds a fresh loader, manager and
                        // Frame to the same container.
                        if (shouldRetry(e, loadCount)) {
                            FrameLayout failedPage = findViewById(R.id.gdp_pgs_moment_plate_page);
                            failedPage.removeView(frame);
                            loadPlatePage();
                        } else {
                            onLoadFailed(TAG, e);
                        }
                    }

                    @Override
                    public void onSuccess() {
                       // Success does not show the page at once; it schedules message 1000 for the
                       // handler.
                       sendDelayedMessage(1000);
                    }

                    private void sendDelayedMessage(int msgType) {
                        Message msg = new Message();
                        msg.what = msgType;
                        // The delay is read from GlobalConfig under DELAY_SHOW_TIME, 1000 ms when
                        // not configured.
                        handler.sendMessageDelayed(msg, GlobalConfig.getIntValue(ConfigKey.DELAY_SHOW_TIME, 1000));
                    }
                })
                .build();
            // Incremented after the listener is created but before rendering, so a failure
            // reported during this attempt already sees the next count.
            ++loadCount;
            frame.render(pageInstanceManager);
            FrameLayout eventRecodePage = findViewById(R.id.gdp_pgs_moment_plate_page);
            // The new Frame is added to the plate page container; a retry first removes the failed
            // one so only one Frame stays there.
            eventRecodePage.addView(frame);
    }

    private void setupServiceProvider() {
        TextView serviceProvider = findViewById(R.id.gdp_pgs_moment_service_provider);
        String serviceProviderText = getString(R.string.gdp_service_provider);
        if (TextSizeUtils.isAgeAdapterMode(this)) {
            TextSizeUtils.applyTextSize(this, serviceProvider, getResources().getDimension(R.dimen.emui_text_size_body3));
        }
        // The service provider string is shown with a logo span inserted, in the shared text
        // colour and, in age-adapter mode, the body3 size.
        serviceProvider.setText(LogoSpanBuilder.insertLogo(this, serviceProviderText));
        serviceProvider.setTextColor(Color.parseColor(PgsMomentCache.getInstance().getTextColor()));
    }

    private void subscribeDeleteTopic() {
        // The returned id is stored so onDestroy can unsubscribe; handleDeleteTopic is static and
        // holds no reference to this activity.
        subscription = EventBus.getInstance().getChannel().subscribe(EventType.CUSTOM_DELETE_TOPIC.getTopic(),
            message -> handleDeleteTopic(message));
    }
}
