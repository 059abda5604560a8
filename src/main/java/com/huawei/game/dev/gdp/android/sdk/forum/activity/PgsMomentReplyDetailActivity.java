/*
 * Shows the reply detail page of a comment, a network-loaded page bundle rendered into a Frame,
 * and passes state through the shared post model in PgsMomentCache. onCreate resets that model,
 * stores the pid from the intent extras, clears the draft content and starts loadReplyPage, which
 * retries like the plate page and marks the model loaded or not. A KeyboardHelper on the page
 * container adds its layout listener in onResume and removes it in onPause. Touches above a
 * focused input are intercepted and turned into an input-focus event.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ReplyDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.KeyboardHelper;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PageUrlType;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.AgreementService;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

/**
 * 展示评论回复详情页.
 *
 */
public class PgsMomentReplyDetailActivity extends ForumBaseActivity {
    /**
     * 日志TAG.
     */
    private static final String TAG = "PgsMomentReplyDetailActivity";

    /**
     * Created on the reply page container in onCreate; onResume and onPause add and remove its
     * layout listener.
     */
    private KeyboardHelper inputCard;

    /**
     * Attempt counter for loadReplyPage: 1 before the first load and incremented after each
     * manager is built.
     */
    private int loadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_reply_detail);
        View rootContainer = findViewById(R.id.gdp_pgs_moment_reply_layout);
        adaptRootLayout(rootContainer);
        inputCard = new KeyboardHelper(this, findViewById(R.id.gdp_pgs_moment_reply_page));
        showReplyLayout();
        // The post model is reset before the pid and empty content are set, so an earlier reply
        // page leaves no data behind.
        PgsMomentCache.getInstance().getPostModel().reset();
        getLifecycle().addObserver(new ReplyDetailSignInService(getActivityResultRegistry()));
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The pid extra is read as an Object and turned into a String; a missing key gives
                // the text "null".
                PgsMomentCache.getInstance().getPostModel().setPid(String.valueOf(bundle.get("pid")));
            }
        } catch (RuntimeException er) {
            Log2.debug(TAG, "getIntent exception");
        }
        PgsMomentCache.getInstance().getPostModel().setContent("");
        loadCount = 1;
        loadReplyPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (inputCard != null) {
            inputCard.addLayoutListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inputCard != null) {
            inputCard.removeLayoutListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press start is checked; when it lands above a focused input, an input-focus
            // event is posted and the touch is consumed.
            if (isTouchOutsideInput(getCurrentFocus(), event)) {
                EventBus.getInstance().post(EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getTopic(), "CommentsReplyInputCard");
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The touch counts as outside only when the focused view is an EditText, the touch y is at or
     * above its top in window coordinates and the post model reports focus; e.g. top 1200 and y
     * 800 gives true, y 1300 gives false.
     */
    private boolean isTouchOutsideInput(View view, MotionEvent event) {
        boolean keyboardVisibility = PgsMomentCache.getInstance().getPostModel().isFocused();
        boolean touchOutSide = false;
        if (view instanceof EditText) {
            int[] location = {0, 0};
            // 获取当前输入框的位置坐标
            view.getLocationInWindow(location);
            int top = location[1];
            touchOutSide = event.getY() > top ? false : keyboardVisibility;
        }
        return touchOutSide;
    }

    private void showReplyLayout() {
        adjustPageLayout(R.id.gdp_pgs_moment_reply_layout, R.id.gdp_pgs_moment_reply_page, true);
    }

    private void loadReplyPage() {
            Log2.warn(TAG, "" + " load Page times : " + loadCount);
            Frame frame = new Frame(this);
            FLPageBundleLoader bundleLoader = FLPageBundleLoader.createBundleFromNetworkLoader(this,
                PageUrlType.REPLY_DETAIL_PAGE.getUrl(PgsMomentCache.getInstance().getAppId(), !PgsMomentCache.getInstance().isFirstPage()));
            PageInstanceManager pageInstanceManager = PageInstanceManager.builder(this)
                .enableAutoManage(this)
                .setPageBundleLoader(bundleLoader)
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (shouldRetry(e, loadCount)) {
                            FrameLayout failedPage = findViewById(R.id.gdp_pgs_moment_reply_page);
                            failedPage.removeView(frame);
                            loadReplyPage();
                        } else {
                            onLoadFailed(TAG, e);
                            // After the last failed retry the post model is marked as not loaded.
                            PgsMomentCache.getInstance().getPostModel().setLoaded(false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log2.warn(TAG, "LoadPage Success");
                        // A successful load marks the post model as loaded.
                        PgsMomentCache.getInstance().getPostModel().setLoaded(true);
                    }
                })
                .build();
            ++loadCount;
            frame.render(pageInstanceManager);
            FrameLayout replyPage = findViewById(R.id.gdp_pgs_moment_reply_page);
            replyPage.addView(frame);
            // The agreement prompt runs on every attempt, right after the Frame is added, not
            // after a successful load.
            AgreementService.getInstance().promptSignIfNeeded(PgsMomentCache.getInstance().getContext(), this);
    }
}
