/*
 * Runs the screen where a user writes and submits a forum post or a moment, either as a new item
 * or as an edit of an existing one. onCreate reads a PublishPostData draft from the intent extras,
 * letting saved state override it, and then builds one of two layouts: the EditMomentFragment for
 * moments, or a title field plus a RichTextEditor for posts. Images the user picks start uploading
 * right away through ForumService.applyUpload. Submitting runs in order: check the input, check
 * the network, show a loading state through PublishHandler, wait until every image upload has
 * succeeded, copy the views into publishData, then call publishPost. The fields publishData,
 * isLoading and resultCode are shared by the callbacks, and finish() reads resultCode to choose
 * between reporting a result and opening the topic detail page.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.ForumBaseActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentInitiateVotingActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.emoji.Emoji;
import com.huawei.game.dev.gdp.android.sdk.forum.emoji.EmojiPagerAdapter;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishImageItem;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.view.RichTextEditor;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.view.PostToolbar;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.support.ActionBarUtils;
import com.huawei.game.dev.gdp.android.sdk.support.BaseDialog;
import com.huawei.game.dev.gdp.android.sdk.support.CharNumberListener;
import com.huawei.game.dev.gdp.android.sdk.support.InputLimitListener;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ConfirmDialogBase;
import com.huawei.game.dev.gdp.android.sdk.support.ContentEmptyListener;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ErrorMessageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ForumResultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.ImageFormatUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ImageNumberListener;
import com.huawei.game.dev.gdp.android.sdk.support.InputLengthFilter;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.FileUtils2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenLayoutUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.UploadImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.VoteNumberListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PgsMomentPublishPostActivity extends ForumBaseActivity
        implements ImageNumberListener, CharNumberListener, InputLimitListener, VoteNumberListener,
        EditMomentFragment.ImageListener, ContentEmptyListener {
    private static final String TAG = "PgsMomentPublishPostActivity";

    /**
     * Message codes read by PublishHandler: 0 clears the loading state, 1 sets it, 2 shows the
     * soft keyboard on the title, 3 focuses the title with the cursor at the start.
     */
    private static final int MSG_ACTIVITY_PUBLISH_STATE = 0;

    private static final int MSG_ACTIVITY_PUBLISH_STATE_UPLOADING = 1;

    private static final int MSG_ACTIVITY_PUBLISH_SHOW_SOFT_KEYBOARD = 2;

    private static final int MSG_ACTIVITY_FOCUS_ON_TITLE = 3;

    /**
     * Used only as the denominator in the content counter text, for example "120/10000"; it does
     * not limit input here.
     */
    private static final int MAX_CONTENT_NUMBER = 10000;

    /**
     * Title length cap, enforced by lengthFilter and shown as the denominator of the title
     * counter.
     */
    private static final int MAX_TITLE_NUMBER = 60;

    /**
     * The title counter appears once the length reaches 54, which is 6 characters before the 60
     * cap.
     */
    private static final int DISPLAY_THRESHOLD = 54;

    /**
     * 10485760 bytes is 10 × 1024 × 1024, passed to the media picker as the largest size allowed
     * for one file.
     */
    private static final long MAX_ONE_IMAGE_SIZE = 10485760L;

    /**
     * 100 ms delay, used both to focus the title after a draft is restored and to show the emoji
     * panel after the keyboard is hidden.
     */
    private static final long SDK_SEND_DELAYED_TIMES = 100L;

    /**
     * Bundle key for the serialized draft, used in the launch extras, in saved instance state and
     * when the screen relaunches itself.
     */
    private static final String FORUM_PUBLISH_DATA = "key_publish_data";

    /**
     * Read into isEditMode from the intent extras; onSaveInstanceState also writes it, but
     * onCreate only reads it back from the intent.
     */
    private static final String FORUM_IS_UPDATE = "key_is_update";

    /**
     * Read only from the launch extras and never saved to instance state.
     */
    private static final String FORUM_IS_INSTANT_PUBLISH = "key_is_instant_publish";

    /**
     * 50 ms delay before the keyboard is shown and before the vote screen opens after the keyboard
     * is hidden.
     */
    private static final long WAIT_SHOW_KEY_BOARD_TIME = 50L;

    /**
     * 200 ms wait between removing the keyboard layout listener and opening the media picker.
     */
    private static final long HANDLER_TIME_INTERVAL = 200L;

    /**
     * Request codes let handleVoteResult and handleUploadImageResult each pick out their own
     * result in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_VOTE = 10001;

    private static final int REQUEST_CODE_FOR_IMAGE = 10002;

    /**
     * Compared both with UploadImageData.getUploadState() and with the int handed to the upload
     * callbacks.
     */
    private static final int UPLOAD_STATE_SUCCESS = 2;

    private static final int UPLOAD_STATE_FAILED = 3;

    /**
     * Result codes that finish() passes to setResult when the user backs out or publishing fails.
     */
    private static final int RESULT_CODE_BACK = 3;

    private static final int RESULT_CODE_PUBLISH_FAILED = 5;

    /**
     * Server error codes that onFailure answers with their own toasts; every other code goes to
     * ErrorMessageUtils.showErrorToast.
     */
    private static final int POST_PHOTO_ERROR_CODE = 3004;

    private static final int OVER_LIMIT_ERROR_CODE = 400015;

    /**
     * The draft being edited. In moment mode syncPublishData replaces the whole object with the
     * fragment's output, so other code must not keep an old reference to it.
     */
    private PublishPostData publishData;

    /**
     * Stays null until createHandler runs after the draft check, which is why sendUiMessage and
     * scheduleShowKeyboard test it for null.
     */
    private Handler uiHandler;

    /**
     * The value finish() reports. RESULT_OK instead makes finish() open the topic detail page.
     */
    private int resultCode;

    private EditText titleEditText;

    private RichTextEditor contentEditor;

    private PostToolbar insertImgToolbar;

    private PostToolbar insertVoteToolbar;

    private PostToolbar insertEmojiToolbar;

    private HwViewPager emojiPager;

    private HwDotsPageIndicator emojiIndicator;

    /**
     * Length of the title after the last edit, shown in the title counter.
     */
    private int wordCount;

    /**
     * A single background thread for sendDeleteKey, because Instrumentation's synchronous key
     * injection must not run on the main thread.
     */
    private final Executor singleExecutor = Executors.newSingleThreadExecutor();

    private TextView titleCountText;

    private TextView contentCountText;

    private ScrollView publishScrollView;

    private ViewGroup rightTitleLayout;

    private ImageView rightTitleIcon;

    private ProgressBar titleLoading;

    /**
     * True from submit until the outcome is known. Upload callbacks do nothing while it is false,
     * so uploads that finish during editing do not trigger a publish.
     */
    private boolean isLoading = false;

    /**
     * Watches post_layout. Its listener is removed before leaving the screen and added back in
     * onResume.
     */
    private KeyboardHelper layoutHelper;

    /**
     * After onPause, removeLayoutTask is posted with a 300 ms delay, and onResume cancels it, so a
     * short pause keeps the listener attached.
     */
    private final Handler layoutHandler = new Handler(Looper.getMainLooper());

    private final Runnable removeLayoutTask = this::removeLayoutListener;

    private TextView imgLimitText;

    /**
     * Set by showVoteLimit. Cleared when the title drops below 60 characters or loses focus. While
     * true, the counter turns red and flashes.
     */
    private boolean isOverLimit = false;

    /**
     * True when the title length is at least DISPLAY_THRESHOLD, which controls whether the counter
     * is shown.
     */
    private boolean isTitleOverLimit = false;

    /**
     * Caps the title at MAX_TITLE_NUMBER characters and reports to this activity through its
     * listener interface.
     */
    private final InputFilter lengthFilter = new InputLengthFilter(MAX_TITLE_NUMBER, this);

    private ViewGroup titleArrowLayout;

    private ViewGroup toggleTitleLayout;

    private TextView titleText;

    private ImageView titleArrowIcon;

    private TextView titleToggleText;

    private ImageView titleToggleIcon;

    /**
     * Mirrors the editor's enable/disable vote callbacks so that onTitleFocusChange can restore
     * the vote button when the title loses focus.
     */
    private boolean isVoteEnabled;

    private EditMomentFragment editFragment;

    /**
     * Starts true. refreshPublishButton passes true to setPublishEnabled whenever this flag is
     * set, whatever the title contains.
     */
    private boolean isTitleFocusPending = true;

    // 动态编辑模式标志位
    private boolean isEditMode = false;

    // 动态编辑模式是否及时发布
    private boolean isInstantPublish = false;

    /**
     * Injects a DEL key down/up pair into the focused view, so the emoji panel's delete key acts
     * like backspace in whichever field has focus.
     */
    private static void sendDeleteKey() {
        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Small-screen layout path: applies the inherited margin adjustment to the post scroll view,
     * the moment scroll view and the bottom toolbar alike.
     */
    private void adjustLayoutParams(View root) {
        ScrollView postScrollLayout = root.findViewById(R.id.publish_scroll_layout);
        adjustMarginParams((RelativeLayout.LayoutParams) postScrollLayout.getLayoutParams());
        // 动态编辑布局
        NestedScrollView nestedScrollView = root.findViewById(R.id.nsv_publish_moment);
        adjustMarginParams((RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams());

        LinearLayout bottomPostLayout = root.findViewById(R.id.bottom_layout);
        adjustMarginParams((RelativeLayout.LayoutParams) bottomPostLayout.getLayoutParams());
    }

    /**
     * Both branches leave the button clickable and important for accessibility. A true argument
     * sets the layout's enabled flag to false and draws the send icon at alpha 102 (about 40%), or
     * tinted with gdp_color_fourth on large screens. A false argument sets the flag to true and
     * uses full alpha 255. The icon step is skipped while rightTitleIcon is null.
     */
    private void setPublishEnabled(boolean isEnable) {
        int id;
        ImageView icon;
        if (isEnable) {
            rightTitleLayout.setEnabled(false);
            rightTitleLayout.setClickable(true);
            rightTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (rightTitleIcon == null) {
                return;
            }
            if (PgsMomentCache.getInstance().isLargeScreen()) {
                setTintedIcon(rightTitleIcon,
                        getDrawable(R.drawable.gdp_ic_public_email_send));
            } else {
                id = R.drawable.gdp_ic_public_email_send;
                icon = rightTitleIcon;
                DrawableColorUtils.applyIconBackgroundWithAlpha(icon, id, true, 102);
            }
        } else {
            rightTitleLayout.setEnabled(true);
            rightTitleLayout.setClickable(true);
            rightTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            icon = rightTitleIcon;
            if (icon == null) {
                return;
            }
            id = R.drawable.gdp_ic_public_email_send;
            DrawableColorUtils.applyIconBackgroundWithAlpha(icon, id, true, 255);
        }
    }

    /**
     * Editor callback: hides the image-limit label and passes true to the image toolbar's
     * setDisable.
     */
    @Override
    public void hideImgLimitText() {
        imgLimitText.setVisibility(View.GONE);
        insertImgToolbar.setDisable(true);
    }

    @Override
    public void hideContentCount() {
        contentCountText.setVisibility(View.GONE);
    }

    /**
     * While an image is being dragged, false is passed to setPublishEnabled. When the drag ends,
     * true is passed.
     */
    @Override
    public void onImageDragChanged(boolean isDragging) {
        setPublishEnabled(!isDragging);
    }

    /**
     * Both title-input callbacks flip isTitleFocusPending and then recompute the send button
     * through refreshPublishButton.
     */
    @Override
    public void enableTitleInput() {
        isTitleFocusPending = true;
        refreshPublishButton();
    }

    @Override
    public void disableTitleInput() {
        isTitleFocusPending = false;
        refreshPublishButton();
    }

    /**
     * Runs on the main looper and holds the activity only weakly, so delayed messages still queued
     * after the activity is destroyed and collected are dropped.
     */
    private static final class PublishHandler extends Handler {
        private final WeakReference<PgsMomentPublishPostActivity> activityWeakReference;

        PublishHandler(PgsMomentPublishPostActivity activity) {
            super(Looper.getMainLooper());
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PgsMomentPublishPostActivity publishActivity = activityWeakReference.get();
            if (publishActivity == null) {
                return;
            }
            int msgId = msg.what;
            if (msgId == MSG_ACTIVITY_PUBLISH_STATE) {
                publishActivity.setLoadingState(false);
            } else if (msgId == MSG_ACTIVITY_PUBLISH_STATE_UPLOADING) {
                publishActivity.setLoadingState(true);
            } else if (msgId == MSG_ACTIVITY_PUBLISH_SHOW_SOFT_KEYBOARD) {
                publishActivity.showKeyboard();
            } else if (msgId == MSG_ACTIVITY_FOCUS_ON_TITLE) {
                publishActivity.focusTitle();
            } else {
                Log2.warn(TAG, "invalid msg");
            }
        }
    }

    /**
     * Fragment callback for adding an image. It detaches the keyboard layout listener first so the
     * layout change caused by the keyboard closing is not reported, then opens the picker after
     * HANDLER_TIME_INTERVAL.
     */
    @Override
    public void onImageAdd() {
        KeyboardHelper keyboardHelper = this.layoutHelper;
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
        new Handler().postDelayed(() -> openMediaSelect(), HANDLER_TIME_INTERVAL);
    }

    /**
     * Passes !isEmpty to setDisable, so the image toolbar's state follows whether the last image
     * has gone.
     */
    @Override
    public void onImageRemoved(boolean isEmpty) {
        insertImgToolbar.setDisable(!isEmpty);
    }

    /**
     * Asks for confirmation only when this is a new item, votes are supported and the editor holds
     * non-blank vote text. Otherwise it leaves at once with RESULT_CODE_BACK. The editor check is
     * only reached when the first two conditions let it through.
     */
    @Override
    public void onBackPressed() {
        if (isEditMode || !publishData.isVoteSupported()
                || ImageFormatUtil.isBlank(contentEditor.getVotesString())) {
            resultCode = RESULT_CODE_BACK;
            finishPublishFlow();
            return;
        }
        showQuitVoteDialog();
    }

    /**
     * Sizing depends on screen width, so margins and the large-screen width are recomputed after
     * rotation or resizing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configs) {
        super.onConfigurationChanged(configs);
        updateSoftInputLayout();
    }

    /**
     * Order matters: the layout and KeyboardHelper come first, the draft is read from the intent
     * (which also sets isEditMode and isInstantPublish), saved state may replace the draft, and
     * the handler is created before any view setup that posts messages to it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_publish_post);
        RelativeLayout softInputLayoutTmp = findViewById(R.id.soft_input_layout);
        setSoftInputLayout(softInputLayoutTmp);
        updateSoftInputLayout();
        layoutHelper = new KeyboardHelper(this, findViewById(R.id.post_layout));
        publishData = readPublishData();
        // After recreation, the draft from onSaveInstanceState holds the latest edits and wins
        // over the launch extras.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable(FORUM_PUBLISH_DATA) instanceof PublishPostData) {
            publishData = (PublishPostData) savedInstanceState.getSerializable(FORUM_PUBLISH_DATA);
        }

        // With no draft there is nothing to edit, so the screen closes with RESULT_FIRST_USER.
        // finish() skips its result logic while publishData is null.
        if (publishData == null) {
            Log2.info(TAG, "publishPostData is null");
            resultCode = Activity.RESULT_FIRST_USER;
            finish();
            return;
        }

        // Must come before initTitleViews and restorePublishState, which both post messages to
        // uiHandler.
        createHandler();

        initActionBar();
        // Moment drafts use the fragment. In instant-publish mode their saved images start
        // uploading straight away. Post drafts use the title and rich-editor views instead.
        if (publishData.isMoment()) {
            initEditFragment();
            if (isInstantPublish) {
                uploadSavedImages();
            }
        } else {
            initTitleViews();
        }

        // The emoji toolbar and pager exist in both layouts, so they are set up after either
        // branch.
        initEmojiPanel();
        restorePublishState();
        // The listener closes the emoji panel whenever the keyboard helper reports an active
        // layout change.
        layoutHelper.setListener(this::onLayoutChanged);
    }

    /**
     * Switches the page to the moment layout: hides the post scroll view, shows the nested scroll
     * container and attaches EditMomentFragment there.
     */
    private void initEditFragment() {
        // 动态编辑时隐藏切换文本布局
        if (isEditMode) {
            View toggleLayout = findViewById(R.id.hiappbase_toggle_title_layout);
            toggleLayout.setVisibility(View.GONE);
        }
        // 隐藏标题编辑布局
        View publishLayout = findViewById(R.id.publish_scroll_layout);
        publishLayout.setVisibility(View.GONE);
        // ScreenLayoutUtil.getDisplayDensity is given 1 here as well as in initTitleViews and
        // initEmojiPanel. All toolbar items therefore get the same width.
        int itemWidth = (int) ScreenLayoutUtil.getDisplayDensity(this, 1);
        initInsertImgToolbar(itemWidth);
        // 显示动态编辑布局并填充数据
        NestedScrollView editView = findViewById(R.id.nsv_publish_moment);
        editView.setVisibility(View.VISIBLE);
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so it is reused instead of a second copy being added.
        editFragment = (EditMomentFragment) getSupportFragmentManager().findFragmentByTag("EDIT_DYNAMIC_FRAGMENT");
        if (editFragment == null) {
            editFragment = EditMomentFragment.newInstance(publishData);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_publish_moment, editFragment, "EDIT_DYNAMIC_FRAGMENT")
                    .commit();
        }
    }

    /**
     * Hides the keyboard and schedules removal of the layout listener rather than removing it at
     * once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        if (layoutHelper != null) {
            Log2.warn(TAG, "onPause, removeLayoutListener");
            layoutHandler.postDelayed(removeLayoutTask, 300L);
        }
    }

    /**
     * Cancels a removal still pending from onPause and attaches the listener again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        layoutHandler.removeCallbacks(removeLayoutTask);
        if (layoutHelper != null) {
            layoutHelper.addLayoutListener();
        }
    }

    /**
     * Pulls the current view contents into publishData first, so the saved copy holds unsaved
     * edits.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        syncPublishData();
        savedInstanceState.putSerializable(FORUM_PUBLISH_DATA, publishData);
        savedInstanceState.putSerializable(FORUM_IS_UPDATE, isEditMode);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Overrides every exit path: restartActivity, a successful publish and finishPublishFlow all
     * pass through here. A null draft or instant-publish mode just finishes. Otherwise RESULT_OK
     * opens the new topic, while any other code is reported with setResult. For example, after a
     * failure finish() calls setResult(5).
     */
    @Override
    public void finish() {
        if (publishData == null) {
            super.finish();
            return;
        }

        if (isInstantPublish) {
            super.finish();
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            setResult(resultCode);
        } else {
            openTopicDetail();
        }

        // 动态编辑时清除文件
        if (isEditMode) {
            File cacheDir = new File(UploadImageUtil.getUpdateDir(true,
                    PgsMomentCache.getInstance().getAppId()));
            FileUtils2.deleteRecursively(cacheDir);
        }
        super.finish();
    }

    /**
     * Each result goes to both handlers, and each one ignores request codes that are not its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleVoteResult(requestCode, resultCode, data);
        handleUploadImageResult(requestCode, resultCode, data);
    }

    private void createHandler() {
        this.uiHandler = new PublishHandler(this);
    }

    /**
     * Applies the page background, then either sets a fixed content width for large screens or
     * adjusts margins for others.
     */
    private void updateSoftInputLayout() {
        View root = findViewById(R.id.soft_input_layout);
        DrawableColorUtils.applyPageBackground(root);
        if (PgsMomentCache.getInstance().isLargeScreen()) {
            adjustPostLayout(root);
        } else {
            adjustLayoutParams(root);
        }
    }

    /**
     * Sets the post layout's width from ScreenLayoutUtil.getContentWidth with argument 3, then
     * recolors the title bar and pads the scroll view.
     */
    private void adjustPostLayout(View root) {
        RelativeLayout postLayout = root.findViewById(R.id.post_layout);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) postLayout.getLayoutParams();
        layoutParams.width =
                ScreenLayoutUtil.getContentWidth(this, 3);

        // 设置标题栏的背景颜色
        setTitleBackground(root);
        // 设置Scroll的padding
        setScrollPadding(root);
    }

    private void setTitleBackground(View root) {
        View view = root.findViewById(R.id.post_title);
        Context context = root.getContext();
        Resources resources = context.getResources();
        view.setBackgroundColor(resources.getColor(R.color.emui_white));
    }

    /**
     * Adds the large horizontal element dimension as left and right padding, with none at top and
     * bottom.
     */
    private void setScrollPadding(View root) {
        View postScrollLayout = root.findViewById(R.id.publish_scroll_layout);
        int padding = getResources().getDimensionPixelSize(R.dimen.emui_dimens_element_horizontal_large);
        postScrollLayout.setPadding(padding, 0, padding, 0);
    }

    /**
     * Post mode only. It binds the title, counters and rich editor, registers this activity for
     * the editor's vote, character, empty-content and image callbacks, and gives the image and
     * vote toolbar items the same centered width.
     */
    private void initTitleViews() {
        titleCountText = findViewById(R.id.title_count_text);
        contentCountText = findViewById(R.id.content_count_text);
        titleEditText = findViewById(R.id.title_edit_text);
        contentEditor = findViewById(R.id.content_edit_text);
        // 设置回调
        contentEditor.setOnVoteNumberListener(this);
        contentEditor.setOnCharNumberListener(this);
        contentEditor.setOnContentIsEmptyListener(this);
        imgLimitText = findViewById(R.id.img_limit_text);

        LinearLayout voteLayout = findViewById(R.id.insert_vote_layout_container);
        insertVoteToolbar = findViewById(R.id.insert_vote_layout);
        ScrollView scrollView = findViewById(R.id.publish_scroll_layout);
        ScreenUtils.applyMargins(scrollView);
        this.publishScrollView = scrollView;

        voteLayout.setVisibility(View.VISIBLE);

        // ScreenLayoutUtil.getDisplayDensity is given 1 here as well, so the vote item matches the
        // image and emoji items.
        int itemWidth = (int) ScreenLayoutUtil.getDisplayDensity(this, 1);
        contentEditor.setOnImageNumberListener(this);
        initInsertImgToolbar(itemWidth);

        LinearLayout.LayoutParams voteImage = (LinearLayout.LayoutParams) insertVoteToolbar.getLayoutParams();
        voteImage.gravity = Gravity.CENTER;
        voteImage.width = itemWidth;
        insertVoteToolbar.setLayoutParams(voteImage);

        bindEditListeners();
    }

    /**
     * Shared by both modes. Clicks go to the private onImageAdd(View) overload, not to the
     * fragment callback.
     */
    private void initInsertImgToolbar(int itemWidth) {
        insertImgToolbar = findViewById(R.id.insert_img_layout);
        LinearLayout.LayoutParams insertImgLayoutParams =
                (LinearLayout.LayoutParams) insertImgToolbar.getLayoutParams();
        insertImgLayoutParams.gravity = Gravity.CENTER;
        insertImgLayoutParams.width = itemWidth;
        insertImgToolbar.setLayoutParams(insertImgLayoutParams);
        insertImgToolbar.setOnClickListener(this::onImageAdd);
    }

    /**
     * Hides the platform action bar because the layout has its own title bar, then colors the
     * window and wires that bar.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 根节点背景
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.gdp_color_sub_background));
        initTitleBar();
        bindTitleClicks();
    }

    /**
     * Title and accessibility text depend on moment versus post and on edit mode. The type toggle
     * is hidden for posts, and for moments it only gets its label when not editing. The send
     * button starts in the state setPublishEnabled(true) sets.
     */
    private void initTitleBar() {
        View rootPostTitle = findViewById(R.id.post_title);
        ScreenUtils.applyPadding(rootPostTitle);
        titleArrowLayout = rootPostTitle.findViewById(R.id.hiappbase_arrow_layout);
        ActionBarUtils.applyClickEffect(titleArrowLayout);

        titleArrowIcon = rootPostTitle.findViewById(R.id.up);
        titleText = rootPostTitle.findViewById(R.id.title_text);

        rightTitleLayout = rootPostTitle.findViewById(R.id.hiappbase_right_title_layout);
        ActionBarUtils.applyClickEffect(rightTitleLayout);

        toggleTitleLayout = rootPostTitle.findViewById(R.id.hiappbase_toggle_title_layout);
        ActionBarUtils.applyClickEffect(toggleTitleLayout);
        titleToggleText = rootPostTitle.findViewById(R.id.title_text_toggle);

        if (publishData.isMoment()) {
            titleText.setText(
                    isEditMode ? R.string.gdp_forum_edit_moment : R.string.gdp_forum_publish_moment);
            rightTitleLayout.setContentDescription(
                    getResources().getString(isEditMode ? R.string.gdp_forum_edit_moment : R.string.gdp_forum_publish_moment));
            if (!isEditMode) {
                titleToggleText.setText(R.string.gdp_forum_option_publish_post_title);
            }
        } else {
            titleText.setText(isEditMode ? R.string.gdp_forum_option_update_post_title
                    : R.string.gdp_forum_option_publish_post_title);
            rightTitleLayout.setContentDescription(
                    getResources().getString(isEditMode ? R.string.gdp_forum_option_update_post_title : R.string.gdp_forum_option_publish_post_title));
            toggleTitleLayout.setVisibility(View.GONE);
            titleToggleText.setVisibility(View.GONE);
        }

        rightTitleIcon = rightTitleLayout.findViewById(R.id.icon2);
        titleLoading = rootPostTitle.findViewById(R.id.title_loading);
        setPublishEnabled(true);

        titleToggleIcon = rootPostTitle.findViewById(R.id.toggleIcon);
        applyTitleIconTint();
    }

    /**
     * The arrow layout shows a cancel icon, and clicking it runs the same leave logic as the back
     * key. The toggle switches to the other item type, and the send layout submits.
     */
    private void bindTitleClicks() {
        titleArrowLayout.setOnClickListener(this::onPublishClick);
        toggleTitleLayout.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // The user is asked first only when the moment has text or images.
                        // Otherwise the screen restarts at once, including when editFragment is
                        // null.
                        if (editFragment != null && (editFragment.getContentEditText().getText().length() != 0
                                || editFragment.getImageCount() != 0)) {
                            showToggleDialog();
                        } else {
                            restartActivity();
                        }
                    }
                });
        rightTitleLayout.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        onSubmitClick();
                    }
                });
    }

    /**
     * Called after a short delay from onEmojiClick, so the panel appears once the keyboard has
     * gone.
     */
    private void showPanels() {
        emojiPager.setVisibility(View.VISIBLE);
        emojiIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The chosen vote comes back through onActivityResult with REQUEST_CODE_FOR_VOTE.
     */
    private void startVoteActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PgsMomentInitiateVotingActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_VOTE);
    }

    /**
     * Post mode only. Wires the vote button, the title watcher, focus handling, the length filter
     * and the tap area below the content.
     */
    private void bindEditListeners() {
        insertVoteToolbar.setOnClickListener(this::onVoteClick);
        titleEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Example: typing the 55th character gives wordCount 55, so the counter
                        // shows "55/60". isOverLimit stays set until the length falls below 60.
                        wordCount = editable.length();
                        isTitleOverLimit = wordCount >= DISPLAY_THRESHOLD;
                        if (wordCount < PgsMomentPublishPostActivity.MAX_TITLE_NUMBER) {
                            isOverLimit = false;
                        }
                        updateWordCount(true);
                        refreshPublishButton();
                    }
                });
        titleEditText.setOnFocusChangeListener(this::onTitleFocusChange);
        // Replaces any filters the layout declared, so lengthFilter is the only one on the title.
        titleEditText.setFilters(new InputFilter[]{lengthFilter});
        // 延迟弹出软键盘
        scheduleShowKeyboard();
        // Tapping the empty area below the content moves focus to the editor's last item.
        findViewById(R.id.span_view).setOnClickListener(this::onClearClick);
    }

    /**
     * Target of removeLayoutTask. It assumes layoutHelper was created in onCreate.
     */
    private void removeLayoutListener() {
        layoutHelper.removeLayoutListener();
    }

    /**
     * The emoji toolbar gets the same item width, and true is passed to its setDisable. Each emoji
     * tapped in the pager is routed to insertEmoji.
     */
    private void initEmojiPanel() {
        LinearLayout.LayoutParams layoutParams;
        int itemWidth = (int) ScreenLayoutUtil.getDisplayDensity(this, 1);
        insertEmojiToolbar = findViewById(R.id.insert_emoji_layout);
        layoutParams = (LinearLayout.LayoutParams) insertEmojiToolbar.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = itemWidth;
        insertEmojiToolbar.setLayoutParams(layoutParams);
        insertEmojiToolbar.setDisable(true);
        insertEmojiToolbar.setOnClickListener(this::onEmojiClick);

        emojiPager = findViewById(R.id.vp_emoji);
        ScreenUtils.applyPadding(emojiPager);
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(this);
        adapter.setOnEmojiClickListener(this::insertEmoji);
        emojiPager.setAdapter(adapter);
        emojiIndicator = findViewById(R.id.indicator_layout);
        emojiIndicator.setViewPager(emojiPager);
    }

    /**
     * Passes the post id under "tid". After a successful publish this is the id the server
     * returned.
     */
    private void openTopicDetail() {
        Intent intent = new Intent(this, PgsMomentTopicDetailActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("tid", publishData.getTid());
        intent.putExtras(data);

        Log2.warn(TAG, "publish post successful, tid=" + publishData.getTid());
        startActivity(intent);
    }

    /**
     * Callback for each image upload started from a pick. While no submit is running it returns
     * early. During a submit, a success re-enters submitPublish, which goes on only when every
     * image has succeeded. A failure ends the loading state and shows a server-error toast.
     */
    private void onImageUploadResult(int result) {
        if (!isLoading) {
            return;
        }

        if (result == UPLOAD_STATE_SUCCESS) {
            Log2.warn(TAG, "upload image successful");
            submitPublish();
            return;
        }

        Log2.info(TAG, "handlerUploadImageActivityResult, upload image failed.");
        sendUiMessage(false);
        ToastHelper.showAsync(getString(R.string.gdp_forum_base_server_error_toast));
    }

    /**
     * Handles the picker's "selectMap" list. Each entry that has a data path is uploaded
     * immediately and then shown in the fragment (moments) or the rich editor (posts). Empty or
     * null entries are skipped.
     */
    private void handleUploadImageResult(int requestCode, int resultCode, Intent data) {
        Log2.warn(TAG, "handler UploadImage from ActivityResult");
        if (resultCode != RESULT_OK
                || requestCode != REQUEST_CODE_FOR_IMAGE) {
            Log2.info(TAG, "resultCode is not RESULT_OK or requestCode is not ACTIVITY_UPLOAD_IMAGE_REQUEST_CODE");
            return;
        }

        if (data == null) {
            Log2.info(TAG, "intent of ActivityResult is null.");
            return;
        }

        List<OriginalMediaBean> medias = (List<OriginalMediaBean>) data.getSerializableExtra("selectMap");
        if (medias == null || medias.size() == 0) {
            Log2.info(TAG, "medias is empty.");
            return;
        }
        List<UploadImageData> imageDataList = new ArrayList<>();
        for (OriginalMediaBean originalMediaBean : medias) {
            if (originalMediaBean == null || TextUtils.isEmpty(originalMediaBean.get_data_())) {
                Log2.info(TAG, "originalMediaBean == null or originalMediaBean.getData is empty");
                continue;
            }
            UploadImageData uploadImageData = new UploadImageData(originalMediaBean);
            uploadImageData.setUpdate(isEditMode);
            // 请求上传图片
            uploadImage(uploadImageData);
            // 添加图片
            if (publishData != null && publishData.isMoment()) {
                imageDataList.add(uploadImageData);
            } else {
                contentEditor.addImage(uploadImageData);
            }
        }
        // Moment images go to the fragment in one batch after the loop.
        if (!CollectionUtil.isEmpty(imageDataList)) {
            if (editFragment != null) {
                editFragment.setImages(imageDataList);
            }
        }
    }

    /**
     * Starts one upload. The result arrives later in onImageUploadResult with one of the
     * UPLOAD_STATE values.
     */
    private void uploadImage(UploadImageData uploadImageData) {
        ForumApplyUploadReq applyUpdateRequest = new ForumApplyUploadReq();
        // 请求上传图片
        ForumService.getInstance().applyUpload(this, applyUpdateRequest, uploadImageData,
                PgsMomentCache.getInstance().getAppId(), result -> onImageUploadResult(result));
    }

    /**
     * The flag is whether the title has focus. Without focus the counter is simply hidden.
     */
    private void updateWordCount(boolean flag) {
        if (flag) {
            if (isTitleOverLimit) {
                String currentTitle =
                        getResources().getString(
                                R.string.gdp_forum_option_post_word_count, wordCount, MAX_TITLE_NUMBER);
                titleCountText.setText(currentTitle);
                titleCountText.setVisibility(View.VISIBLE);
            } else {
                titleCountText.setVisibility(View.GONE);
            }
            if (isOverLimit) {
                titleCountText.setTextColor(getResources().getColor(R.color.emui_functional_red));
                // 增加动画，可以让字体忽明忽暗
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation.setDuration(10);
                alphaAnimation.setRepeatCount(7);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                titleCountText.startAnimation(alphaAnimation);
            } else {
                titleCountText.setTextColor(getResources().getColor(R.color.gdp_color_gray_5));
            }

            // Scrolls back to the top so the title and its counter stay in view while typing.
            publishScrollView.scrollTo(0, 0);
        } else {
            titleCountText.setVisibility(View.GONE);
        }
    }

    /**
     * true moves the screen into the loading state and false leaves it. Going through the handler
     * means calls from network callbacks change views on the main thread.
     */
    private void sendUiMessage(boolean success) {
        Message msg = Message.obtain();
        msg.what = success ? MSG_ACTIVITY_PUBLISH_STATE_UPLOADING : MSG_ACTIVITY_PUBLISH_STATE;
        if (uiHandler == null) {
            return;
        }
        uiHandler.sendMessage(msg);
    }

    /**
     * Editor callback showing the content length against MAX_CONTENT_NUMBER, for example
     * "9990/10000".
     */
    @Override
    public void showContentCount(int wordCount) {
        String countTextValue =
                getResources()
                        .getString(
                                R.string.gdp_forum_option_post_word_count, wordCount, MAX_CONTENT_NUMBER);
        contentCountText.setText(countTextValue);
        contentCountText.setVisibility(View.VISIBLE);
    }

    /**
     * Records the vote button state for onTitleFocusChange before updating the toolbar item.
     */
    @Override
    public void enableVoteButton() {
        isVoteEnabled = true;
        insertVoteToolbar.setDisable(false);
    }

    @Override
    public void disableVoteButton() {
        isVoteEnabled = false;
        insertVoteToolbar.setDisable(true);
    }

    @Override
    public void showImgLimitText() {
        imgLimitText.setVisibility(View.VISIBLE);
        insertImgToolbar.setDisable(false);
    }

    /**
     * Called through the listener interface: marks the title as over the limit and redraws the
     * counter in red with the flicker.
     */
    @Override
    public void showVoteLimit() {
        isOverLimit = true;
        updateWordCount(true);
    }

    /**
     * The spinner takes the send button's place, which is made invisible rather than gone so the
     * bar keeps its layout. The toggle and inputs are switched off while loading. In post mode the
     * image item also takes into account whether the limit label is showing.
     */
    private void setLoadingState(boolean isLoading) {
        this.isLoading = isLoading;
        titleLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        rightTitleLayout.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        toggleTitleLayout.setClickable(!isLoading);
        // 佳作单独处理
        if (editFragment != null) {
            editFragment.setInputEnabled(!isLoading);
            insertImgToolbar.setDisable(!isLoading);
        } else {
            titleEditText.setEnabled(!isLoading);
            contentEditor.setEnable(!isLoading);
            boolean isShown = imgLimitText.isShown();
            insertImgToolbar.setDisable(!isLoading && !isShown);
            insertVoteToolbar.setDisable(!isLoading);
        }
        insertEmojiToolbar.setDisable(!isLoading);
    }

    /**
     * Cursor at position 0, so a restored long title is shown from its start.
     */
    private void focusTitle() {
        if (titleEditText != null) {
            titleEditText.requestFocus();
            titleEditText.setSelection(0);
        }
    }

    /**
     * The confirm callback restarts the screen only for the positive button.
     */
    private void showToggleDialog() {
        BaseDialog confirmDialog = new ConfirmDialogBase(TAG,
                R.string.gdp_forum_toggle_publish_type_tips,
                this);
        confirmDialog.setButtonListener((activity, dialog, which) -> onToggleConfirm(activity, dialog, which));
        confirmDialog.show();
    }

    /**
     * finish() runs first with resultCode still at its default 0 (RESULT_CANCELED), so
     * setResult(0) is reported. The new instance gets a fresh PublishPostData(0) and no edit flag,
     * so it opens in its default mode.
     */
    private void restartActivity() {
        finish();
        Intent intent = new Intent(this, PgsMomentPublishPostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FORUM_PUBLISH_DATA, new PublishPostData(0));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onToggleConfirm(Activity activity, DialogInterface dialog,
                                 int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            restartActivity();
        }
    }

    /**
     * Same steps as the fragment's onImageAdd callback, used by the toolbar button's click
     * listener.
     */
    private void onImageAdd(View view) {
        // 隐藏键盘
        KeyboardHelper keyboardHelper = this.layoutHelper;
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }

        new Handler().postDelayed(() -> openMediaSelect(), HANDLER_TIME_INTERVAL);
    }

    /**
     * Instant-publish path: re-uploads each image item from the saved draft, marked with the edit
     * flag, reusing the draft's own UploadImageData objects.
     */
    private void uploadSavedImages() {
        List<PublishImageItem> imageList = publishData.getContentList();
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        List<UploadImageData> uploadImageDataList = new ArrayList<>();

        for (PublishImageItem ps : imageList) {
            UploadImageData uploadImageData = ps.getUploadImageData();
            uploadImageData.setUpdate(isEditMode);
            uploadImage(uploadImageData);
            uploadImageDataList.add(uploadImageData);
        }
    }

    /**
     * Also sets isEditMode and isInstantPublish as a side effect. A RuntimeException while reading
     * the extras is logged, and whatever publishData held is returned, which is null during
     * onCreate.
     */
    @Nullable
    private PublishPostData readPublishData() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                Log2.info(TAG, "intent is null");
                return null;
            }
            Bundle savedInstanceState = intent.getExtras();
            if (savedInstanceState == null) {
                Log2.info(TAG, "savedInstanceState is null");
                return null;
            }
            Serializable serializable = savedInstanceState.getSerializable(FORUM_PUBLISH_DATA);
            if (!(serializable instanceof PublishPostData)) {
                Log2.info(TAG, "serializable is null.");
                return null;
            }
            publishData = (PublishPostData) serializable;
            isEditMode = savedInstanceState.getBoolean(FORUM_IS_UPDATE, false);
            isInstantPublish = savedInstanceState.getBoolean(FORUM_IS_INSTANT_PUBLISH, false);
        } catch (RuntimeException e) {
            Log2.debug(TAG, "get publish data from bundle failed");
        }
        return publishData;
    }

    /**
     * Post mode only: copies the draft title and content into the views, then focuses the title
     * after SDK_SEND_DELAYED_TIMES.
     */
    private void restorePublishState() {
        // 草稿更新到页面
        if (publishData.isMoment()) {
            return;
        }
        if (titleEditText != null) {
            titleEditText.setText(publishData.getTitle());
        }
        contentEditor.setContentList(publishData.getContentList());
        // 聚焦标题
        Message msg = Message.obtain();
        msg.what = MSG_ACTIVITY_FOCUS_ON_TITLE;
        uiHandler.sendMessageDelayed(msg, SDK_SEND_DELAYED_TIMES);
    }

    /**
     * Callback for retried uploads. It acts like onImageUploadResult, but does not log on success.
     */
    private void onAllUploadCallback(int result) {
        Log2.info(TAG, "checkAllUploadImage, upload image callback, isLoading: " + isLoading);
        if (!isLoading) {
            return;
        }

        if (result == UPLOAD_STATE_SUCCESS) {
            submitPublish();
        } else {
            Log2.info(TAG, "checkAllUploadImage, upload image failed");
            sendUiMessage(false);
            ToastHelper.showAsync(getString(R.string.gdp_forum_base_server_error_toast));
        }
    }

    /**
     * Returns true when there are no images or every image has succeeded. Example: states success,
     * failed, uploading → the failed one is retried and false is returned; later callbacks call
     * submitPublish again. Images in any other state just wait for their own callback.
     */
    private boolean checkAllImagesUploaded() {
        Log2.warn(TAG, "checkAllUploadImage");
        List<UploadImageData> uploadImageDatas;
        // 动态发布判断
        if (publishData.isMoment()) {
            uploadImageDatas = editFragment == null ? null : editFragment.getImages();
        } else {
            uploadImageDatas = contentEditor.getUploadImageList();
        }

        if (uploadImageDatas == null || uploadImageDatas.size() == 0) {
            return true;
        }

        boolean isAllSuccess = true;
        for (UploadImageData uploadImageData : uploadImageDatas) {
            if (uploadImageData.getUploadState() == UPLOAD_STATE_SUCCESS) {
                continue;
            }

            if (uploadImageData.getUploadState() == UPLOAD_STATE_FAILED) {
                Log2.info(TAG, "image upload failed, retry.");
                ForumApplyUploadReq applyUpdateRequest = new ForumApplyUploadReq();
                ForumService.getInstance().applyUpload(this, applyUpdateRequest,
                        uploadImageData, PgsMomentCache.getInstance().getAppId(),
                        result -> onAllUploadCallback(result));
            }

            isAllSuccess = false;
        }

        return isAllSuccess;
    }

    /**
     * Whitespace is removed before the check, so a title of only spaces counts as empty. A missing
     * title view also counts as empty.
     */
    private boolean isTitleEmpty() {
        if (titleEditText != null) {
            return TextUtils.isEmpty(ImageFormatUtil.removeSpaces(titleEditText.getText().toString()));
        } else {
            Log2.info(TAG, "postTitleEditText == null");
            return true;
        }
    }

    /**
     * Each view is tinted only if it was found, because the toggle views may be missing from some
     * layouts.
     */
    private void applyTitleIconTint() {
        if (titleArrowIcon != null) {
            DrawableColorUtils.applyIconBackground(titleArrowIcon, R.drawable.gdp_ic_public_cancel, true);
        }
        if (titleText != null) {
            DrawableColorUtils.applyTextColor(this, titleText, true);
        }
        if (titleToggleText != null) {
            DrawableColorUtils.applyTextColor(this, titleToggleText, true);
        }
        if (titleToggleIcon != null) {
            DrawableColorUtils.applyIconBackground(titleToggleIcon, R.drawable.gdp_ic_text_light, true);
        }
    }

    /**
     * Tints with gdp_color_fourth. Used for the send icon on large screens.
     */
    private void setTintedIcon(ImageView imageView, Drawable drawable) {
        if (imageView == null || drawable == null) {
            return;
        }
        imageView.setImageDrawable(DrawableUtil.tint(drawable,
                getResources().getColor(R.color.gdp_color_fourth)));
    }

    /**
     * Shared gate used by onSubmitClick and both upload callbacks: publishing goes ahead only once
     * every image has uploaded, and the draft is synced from the views just before the request.
     */
    private void submitPublish() {
        if (!checkAllImagesUploaded()) {
            return;
        }
        syncPublishData();
        requestPublish();
    }

    /**
     * Moments need non-empty fragment content and posts need a non-blank title. Without a network
     * connection the user gets a toast and the loading state is never entered.
     */
    private void onSubmitClick() {
        // 佳作发布判断
        boolean canPublish = publishData.isMoment()
                ? editFragment != null && !editFragment.isContentEmpty()
                : !isTitleEmpty();
        if (!canPublish) {
            Log2.info(TAG, "titleIsEmpty");
            return;
        }

        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastHelper.showAsync(getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }

        sendUiMessage(true);
        submitPublish();
    }

    private void syncAttachment() {
        publishData.setAttachment(contentEditor.getAttachmentString());
    }

    /**
     * The keyboard is hidden first, and the vote screen opens after WAIT_SHOW_KEY_BOARD_TIME.
     */
    private void onVoteClick(View view) {
        // 隐藏键盘
        hideKeyboard();
        new Handler().postDelayed(() -> startVoteActivity(), WAIT_SHOW_KEY_BOARD_TIME);
    }

    /**
     * Moments always insert into the fragment's content field. Posts insert into the title if it
     * has focus, otherwise into the editor's last focused field. The "del" code goes to the key
     * injector instead of inserting text.
     */
    private void insertEmoji(Emoji emoji) {
        TextView targetEditText = null;
        // 佳作情况特殊处理
        if (publishData.isMoment()) {
            targetEditText = editFragment == null ? null : editFragment.getContentEditText();
            if (targetEditText == null) {
                return;
            }
        } else {
            // 标题有焦点时插入到标题，否则插入到内容编辑区
            if (titleEditText.isFocused()) {
                targetEditText = titleEditText;
            } else {
                targetEditText = contentEditor.getLastFocusEdit();
            }
        }
        // 异常判空
        if (emoji == null || targetEditText == null) {
            return;
        }
        // 处理删除表情情况
        if ("del".equals(emoji.getCode())) {
            singleExecutor.execute(() -> sendDeleteKey());
            return;
        }
        int startSelection = targetEditText.getSelectionStart();
        Editable editable = targetEditText.getEditableText();
        // A cursor at -1 or at the end appends. Example: text of length 5 with the cursor at 5
        // appends, the same result as inserting at 5.
        if (startSelection < 0 || startSelection >= targetEditText.length()) {
            // 处理光标位置越界情况，添加到最后
            editable.append(emoji.getCode());
            return;
        }

        editable.insert(startSelection, emoji.getCode());
    }

    /**
     * Run by the handler after bindEditListeners schedules it, so the title has been laid out
     * before focus is requested.
     */
    private void showKeyboard() {
        if (titleEditText != null) {
            titleEditText.requestFocus();
            Object obj = getSystemService(INPUT_METHOD_SERVICE);
            if (obj instanceof InputMethodManager) {
                InputMethodManager imm = (InputMethodManager) obj;
                imm.showSoftInput(titleEditText, 0);
            }
        }
    }

    private void scheduleShowKeyboard() {
        Message msg = Message.obtain();
        msg.what = MSG_ACTIVITY_PUBLISH_SHOW_SOFT_KEYBOARD;
        if (uiHandler == null) {
            return;
        }
        uiHandler.sendMessageDelayed(msg, WAIT_SHOW_KEY_BOARD_TIME);
    }

    /**
     * Passes false only when no title focus is pending and the title has non-space text. Example:
     * pending false with title "Hi" gives false.
     */
    private void refreshPublishButton() {
        setPublishEnabled(isTitleFocusPending || isTitleEmpty());
    }

    /**
     * Example: losing focus with the limit label hidden gives setDisable(true) for the image item,
     * and the vote item gets !isVoteEnabled. Gaining focus passes false to both.
     */
    private void onTitleFocusChange(View v, boolean hasFocus) {
        updateWordCount(hasFocus);
        boolean isShown = imgLimitText.isShown();
        insertImgToolbar.setDisable(!hasFocus && !isShown);
        insertVoteToolbar.setDisable(!hasFocus && !isVoteEnabled);
        if (!hasFocus) {
            isOverLimit = false;
        }
    }

    /**
     * The keyboard is hidden first, and the emoji panel is shown after 100 ms.
     */
    private void onEmojiClick(View emojiLayout) {
        hideKeyboard();
        new Handler().postDelayed(() -> showPanels(), SDK_SEND_DELAYED_TIMES);
    }

    /**
     * Needs a focused view for its window token. With nothing focused, nothing is done.
     */
    private void hideKeyboard() {
        Object obj = getSystemService(INPUT_METHOD_SERVICE);
        if (obj instanceof InputMethodManager && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) obj;
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Only an active layout change matters here, and it closes the emoji pager and its dots.
     */
    private void onLayoutChanged(boolean active, int color) {
        if (active) {
            emojiPager.setVisibility(View.GONE);
            emojiIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Copies view contents into the draft before saving state or publishing. In post mode the
     * title is trimmed, and the content items, content text, attachment and vote text come from
     * the editor.
     */
    private void syncPublishData() {
        if (publishData == null) {
            return;
        }
        // 佳作单独处理
        if (publishData.isMoment() && editFragment != null) {
            // The fragment builds a new draft object, which replaces the current one.
            publishData = editFragment.buildPublishData();
        } else {
            if (titleEditText != null) {
                String trimmedTitle = ImageFormatUtil.trimText(titleEditText.getText().toString());
                publishData.setTitle(trimmedTitle);
            }

            if (contentEditor != null) {
                List<PublishImageItem> imageDataList = contentEditor.getContentDataListContent();

                publishData.setContentList(imageDataList);

                publishData.setContent(contentEditor.getContentString(true));

                syncAttachment();

                publishData.setVotes(contentEditor.getVotesString());
            }
        }
    }

    /**
     * The tid is sent only when editing. On success the new tid is stored, the detail page is
     * flagged for refresh, upload cache files are deleted, RESULT_OK is set and finish() opens the
     * topic. On error or failure the loading state ends and the screen stays open so the user can
     * retry.
     */
    private void requestPublish() {
        ForumPublishPostReq req = new ForumPublishPostReq();
        // 编辑时需要tid
        if (isEditMode) {
            req.setTid(publishData.getTid());
        }
        ForumService.getInstance().publishPost(this, req, publishData, isEditMode, new ForumResultCallback() {
            @Override
            public void onError() {
                Log2.debug(TAG, "publish post error");
                resultCode = RESULT_CODE_PUBLISH_FAILED;
                sendUiMessage(false);
            }

            @Override
            public void onFailure(int errorCode) {
                Log2.debug(TAG, "publish post failed");
                resultCode = RESULT_CODE_PUBLISH_FAILED;
                sendUiMessage(false);
                if (errorCode == POST_PHOTO_ERROR_CODE) {
                    ToastHelper.showAsync(getString(ErrorMessageUtils.getErrorResId(
                            isEditMode ? "edit" : "post", POST_PHOTO_ERROR_CODE)));
                } else if (errorCode == OVER_LIMIT_ERROR_CODE) {
                    ToastHelper.showAsync(getString(R.string.gdp_forum_option_publish_over_limit));
                } else {
                    ErrorMessageUtils.showErrorToast(getApplicationContext(), errorCode,
                            R.string.gdp_forum_option_publish_fail);
                }
            }

            @Override
            public void onSuccess(long tid) {
                Log2.warn(TAG, "publish post success");
                publishData.setTid(tid);
                PgsMomentCache.getInstance().getDetailModel().setRefreshRequired(true);
                UploadImageUtil.deleteFilesAsync(true, PgsMomentCache.getInstance().getAppId());
                resultCode = Activity.RESULT_OK;
                int successPrompt =
                        isEditMode ? R.string.gdp_forum_base_modify_success_toast
                                : R.string.gdp_forum_base_publish_success_toast;
                ToastHelper.showAsync(getString(successPrompt));
                finish();
            }

            @Override
            public void onComplete() {
                Log2.warn(TAG, "publish post complete");
            }
        });
    }

    /**
     * Limits selection to 9 images minus those already in the fragment. Example: 4 images give a
     * limit of 5. In post mode the fragment is null, so the limit is 9.
     */
    private void openMediaSelect() {
        String[] mimeTypes = new String[]{
                "image/jpeg",
                "image/jpg",
                "image/png",
                "image/webp",
                "image/gif",
                "image/bmp"
        };
        Intent intent = new Intent(this, PgsMomentMediaSelectActivity.class);
        intent.putExtra("mediaType", "image");
        intent.putExtra("mimeTyes", mimeTypes);
        intent.putExtra("maxSelectSize", 9 - (editFragment == null ? 0 : editFragment.getImageCount()));
        intent.putExtra("maxSelectFileSize", MAX_ONE_IMAGE_SIZE);
        intent.putExtra("isNeedBroadcast", false);
        startActivityForResult(intent, REQUEST_CODE_FOR_IMAGE);
    }

    /**
     * Click handler for the title bar's arrow. It applies the same rules as onBackPressed.
     */
    private void onPublishClick(View view) {
        if (isEditMode || !publishData.isVoteSupported()
                || ImageFormatUtil.isBlank(contentEditor.getVotesString())) {
            resultCode = RESULT_CODE_BACK;
            finishPublishFlow();
            return;
        }

        showQuitVoteDialog();
    }

    /**
     * Only a successful vote result is used. A VoteDetailBean under "result_data" is added to the
     * editor, and a RuntimeException while reading the extras is logged and ignored.
     */
    private void handleVoteResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_VOTE) {
            try {
                SafeIntent intent = new SafeIntent(data);
                if (intent.getExtras() == null) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                if (bundle == null || bundle.getSerializable("result_data") == null) {
                    return;
                }
                Serializable votebean = bundle.getSerializable("result_data");

                if (votebean instanceof VoteDetailBean) {
                    VoteDetailBean detailBean = (VoteDetailBean) votebean;
                    contentEditor.addVote(detailBean);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "getIntent exception");
            }
        }
    }

    /**
     * Uses a quit label on the positive button. Only that button leaves the screen.
     */
    private void showQuitVoteDialog() {
        BaseDialog baseDialog = new ConfirmDialogBase(
                TAG,
                R.string.gdp_forum_vote_quit_tips, this);
        baseDialog.setPositiveButton(R.string.gdp_forum_vote_quit);
        baseDialog.setButtonListener((activity, dialog, which) -> onVoteQuitConfirm(activity, dialog, which));
        baseDialog.show();
    }

    private void onVoteQuitConfirm(Activity activity, DialogInterface dialog,
                                   int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            resultCode = RESULT_CODE_BACK;
            finishPublishFlow();
        }
    }

    private void onClearClick(View view) {
        contentEditor.focusLastItem();
    }

    /**
     * When editing, leaving requires a network connection and opens the topic detail page. Without
     * a connection the user stays on this screen. Then finish() reports resultCode.
     */
    private void finishPublishFlow() {
        if (isEditMode) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastHelper.showAsync(getString(R.string.gdp_forum_base_no_network_warning));
                return;
            }
            openTopicDetail();
        }
        finish();
    }
}
