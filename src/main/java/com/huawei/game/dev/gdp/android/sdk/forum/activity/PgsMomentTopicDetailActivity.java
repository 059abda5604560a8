/*
 * Shows a single topic's detail page: the topic id from the launch intent goes into the shared
 * detail model, and the page is loaded over the network into a Frame inside the page container,
 * with retries while shouldRetry allows them. A reply input helper watches layout changes between
 * onResume and onPause. While the shared topic state reports the input focused, a touch above the
 * focused EditText or the back key posts an event to the reply input card instead of reaching the
 * page. On resume, a loaded post model is merged into the detail model and broadcast. Delete-post
 * events refresh the flow lists while the activity lives.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.JumpProtocol;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.TopicDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.KeyboardHelper;
import com.huawei.game.dev.gdp.android.sdk.support.AgreementService;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PageUrlType;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.video.impl.VideoPlayManager;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

import java.io.Serializable;

public class PgsMomentTopicDetailActivity extends ForumBaseActivity {
    private static final String TAG = "PgsMomentTopicDetailActivity";

    /**
     * Intent extra key read first for the topic id.
     */
    private static final String TOPIC_ID_KEY = "tid";
    private int subscription;
    private KeyboardHelper replyInput;
    /**
     * Attempt counter passed to shouldRetry; it starts at 1 in onCreate and rises with each
     * loadTopicPage call.
     */
    private int loadTimes;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_topic_detail);
        View rootView = findViewById(R.id.gdp_pgs_moment_topic_layout);
        adaptRootLayout(rootView);
        replyInput = new KeyboardHelper(this, findViewById(R.id.gdp_pgs_moment_topic_page));
        showTopicPage();
        getLifecycle().addObserver(
                new TopicDetailSignInService(this.getActivityResultRegistry()));
        // Reset before the pid is set so a previous topic does not carry over; if the extras are
        // missing or reading them throws, the pid stays at its reset value.
        PgsMomentCache.getInstance().getDetailModel().reset();
        // Reading values from intent extras can throw a RuntimeException while they are
        // unparcelled; it is logged, and the load still goes ahead.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String topicId = getTopicId(extras);
                PgsMomentCache.getInstance().getDetailModel().setPid(topicId);
            }
        } catch (RuntimeException e) {
            Log2.warn(TAG, "getIntent exception");
        }

        this.loadTimes = 1;
        loadTopicPage();
        subscribeDeletePost();
    }

    /**
     * Uses the "tid" extra of any type, converted with String.valueOf (a Long 123 gives "123").
     * Otherwise it uses the tid of a JumpProtocol stored under "_protocol", and returns an empty
     * string when neither is present.
     */
    private String getTopicId(Bundle bundle) {
        if (bundle.get(TOPIC_ID_KEY) != null) {
            return String.valueOf(bundle.get(TOPIC_ID_KEY));
        }
        Serializable protocol = bundle.getSerializable("_protocol");
        if (protocol instanceof JumpProtocol) {
            JumpProtocol jumpProtocol = (JumpProtocol) protocol;
            String tid = jumpProtocol.getTid();
            Log2.warn(TAG, "tid from protocol is: " + tid);
            return tid;
        } else {
            Log2.info(TAG, "Get tid from args or protocol failed.");
            return "";
        }
    }

    /**
     * Ignores an unparsable payload or a pid of 0; any other pid has its post refreshed in the
     * flow lists.
     */
    private static void handleDeletePost(EventCallback.Message message) throws RemoteException {
        DeletePostEvent deletePostEvent = JsonUtils.fromJson(message.getPayload(String.class),
            DeletePostEvent.class);
        if (deletePostEvent == null) {
            return;
        }
        if (deletePostEvent.getPid() == 0) {
            return;
        }
        FlowListRefresher.refreshByPid(deletePostEvent.getPid());
    }

    /**
     * Forwards a touch above the focused reply input to the reply input card while the input is shown.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && shouldDismissInput(getCurrentFocus(), event)) {
            EventBus.getInstance().post(EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getValue(),
                "TopicReplyInputCard");
            // Consuming the down event keeps it from reaching the page views beneath.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Whether the touch lands above the focused input field while the reply input is shown.
     */
    private boolean shouldDismissInput(View view, MotionEvent event) {
        // True only when all three hold: the focused view is an EditText, the shared state says
        // the input is focused, and the touch y is not below the field's top in window
        // coordinates. For example, with the field top at 1500, a touch at y=800 gives true and
        // one at y=1600 gives false.
        boolean anyStateFlag = PgsMomentCache.getInstance().getTopicState().isInputFocused();
        boolean isInputField = view instanceof EditText;
        boolean outside = false;
        if (isInputField) {
            int[] location = new int[] {0, 0};
            view.getLocationInWindow(location);
            int top = location[1];
            if (!(event.getY() > top) && anyStateFlag) {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * Show topic page.
     */
    private void showTopicPage() {
        // Applies adjustPageLayout to the page container with true, unlike the search screen,
        // which passes false.
        adjustPageLayout(R.id.gdp_pgs_moment_topic_layout, R.id.gdp_pgs_moment_topic_page, true);
    }

    /**
     * Load topic page.
     */
    private void loadTopicPage() {
        Log2.warn(TAG, " load Page times : " + loadTimes);
        Frame frame = new Frame(this);
        PageInstanceManager manager = PageInstanceManager.builder(this)
                .enableAutoManage(this)
                .setPageBundleLoader(
                        FLPageBundleLoader.createBundleFromNetworkLoader(this,
                                PageUrlType.TOPIC_DETAIL_PAGE.buildUrl(PgsMomentCache.getInstance().getVersion(), PgsMomentCache.getInstance().isFirstPage())))
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onSuccess() {
                        Log2.warn(TAG, "LoadPage Success");
                        PgsMomentCache.getInstance().getDetailModel().setLoadSuccess(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A retry removes the failed frame and renders a new one into the page
                        // container.
                        if (shouldRetry(e, loadTimes)) {
                            FrameLayout failedPage = findViewById(R.id.gdp_pgs_moment_topic_page);
                            failedPage.removeView(frame);
                            loadTopicPage();
                        } else {
                            // When no retry is left, the error is reported and the detail model is
                            // marked as not loaded.
                            reportError(TAG, e);
                            PgsMomentCache.getInstance().getDetailModel().setLoadSuccess(false);
                        }
                    }
                })
                .build();
        // Raised before render, so the first load moves it from 1 to 2 before any callback reads
        // it.
        this.loadTimes++;
        frame.render(manager);
        FrameLayout frameLayout = findViewById(R.id.gdp_pgs_moment_topic_page);
        // Frames are appended rather than replaced; a failed frame is removed in onFailure before
        // the retry adds its own.
        frameLayout.addView(frame);
    }

    private void subscribeDeletePost() {
        this.subscription = EventBus.getInstance().getBus()
            .subscribe(EventType.CUSTOM_DELETE_POST.getValue(),
                PgsMomentTopicDetailActivity::handleDeletePost);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the delete-post subscription made in onCreate.
        EventBus.getInstance().getBus().unsubscribe(subscription);
        subscription = 0;
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // The back key is always consumed here. With the input focused it posts the focus event;
        // otherwise the activity finishes only when no video is playing, so back does nothing
        // during playback.
        if (key == KeyEvent.KEYCODE_BACK) {
            Log2.warn(TAG, "onBackPressed click key back");
            boolean isInputVisible = PgsMomentCache.getInstance().getTopicState().isInputFocused();
            if (isInputVisible) {
                EventBus.getInstance().post(EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getValue(),
                        "TopicReplyInputCard");
                return true;
            } else if (!VideoPlayManager.getInstance().isPlaying()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(key, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.replyInput != null) {
            // Paired with addLayoutListener in onResume, so the keyboard helper listens only while
            // the activity is in the foreground.
            this.replyInput.removeLayoutListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.replyInput != null) {
            this.replyInput.addLayoutListener();
        }

        // Applies and broadcasts a reply only when the shared post model is loaded; the sign
        // prompt is checked only in that case.
        if (!PgsMomentCache.getInstance().getPostModel().isLoaded()) {
            return;
        }
        PgsMomentCache.getInstance().getDetailModel().applyReply(
                PgsMomentCache.getInstance().getPostModel());
        EventBus.getInstance().post(EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE.getValue(),
                JsonUtils.toJson(PgsMomentCache.getInstance().getPostModel().toQuery()));
        AgreementService.getInstance().promptSignIfNeeded(PgsMomentCache.getInstance().getContext(), this);
    }
}
