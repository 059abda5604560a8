/*
 * Implements the bottom reply bar of a topic detail page as a flexible-layout card. In its
 * collapsed state the bar shows comment and like counts. A tap passes a sign-in check and then
 * expands the bar into a text box with attach-image and send controls. build inflates the views
 * and binds the listeners. setData then stores the card data, redraws the counts, caches the topic
 * state, subscribes to the image-picker broadcast and the input-focus event, and observes the host
 * activity. Sending runs through replyPublishPost, postPicture and handlePostPicture, which share
 * the uploading flag, uploadImage and originalMediaBean, and then through replyToTopic, which
 * posts the reply and inserts it into the flow list.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.support.LoginLauncher;
import com.huawei.game.dev.gdp.android.sdk.support.ImageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ForumResultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.NumberFormatter;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableUtil;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.ErrorMessageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UploadImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.ImageOptions2;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicReplyInputCard extends FLCard<TopicReplyInputCardData> {

    private static final String TAG = "TopicReplyInputCard";

    /**
     * Event name of the "Broadcast" subscription in initEventBus; only broadcasts sent under this
     * name reach handleBroadCast.
     */
    private static final String TOPIC_REPLY_INPUT_CARD_UPLOAD_IMAGE = "TopicReplyInputCardUploadImage";

    /**
     * Assigned in setData. Click handlers check it for null before use, and the like and reply
     * callbacks update its counts in place.
     */
    private TopicReplyInputCardData cardData;

    private EventQueue eventQueue;

    /**
     * Id returned by the subscribe call in initEventBus, passed back to unsubscribe in unbind.
     */
    private int uploadSubscription;

    private int focusSubscription;

    /**
     * Image attached to the reply. While it is non-null, send stays enabled even with blank text,
     * and replyToTopic sends it with the post. initCommentBar and the delete button set it back to
     * null.
     */
    private UploadImageData uploadImage;

    /**
     * Media chosen in the picker; postPicture builds a fresh uploadImage from it, so a re-upload
     * of a failed image depends on it still being set.
     */
    private OriginalMediaBean originalMediaBean;

    private View rootView;

    private HwCounterTextLayout counterTextLayout;

    private EditText bottomEditText;

    private View bottomCommentLayout;

    private ImageView bottomCommentImage;

    private TextView bottomCommentText;

    private View bottomImageLayout;

    private ImageView bottomSelectImage;

    private View bottomDeleteImage;

    private View bottomLikeLayout;

    private TextView bottomLikeText;

    private View bottomAddImageLayout;

    private ImageView bottomAddImage;

    private View bottomPublishLayout;

    private ImageView bottomPublishImage;

    private ProgressBar bottomLoadingImage;

    /**
     * True from the moment send is pressed until the post or the upload ends. handlePostPicture
     * only continues or reports while it is set.
     */
    private boolean uploading = false;

    private Context context;

    /**
     * Set when the bar was expanded while the text box had focus. showSoftInput skips expanding
     * again while it is true, and initCommentBar clears it.
     */
    private boolean inMultiWindow = false;

    /**
     * Mirrors the text box focus; initCommentBarByLogin reads it to decide whether to set
     * inMultiWindow.
     */
    private boolean keepInputOpen = false;

    /**
     * Kept so that a later setData call can remove the earlier observer before adding a new one.
     */
    private LifecycleEventObserver lifecycleObserver;

    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {

        // Must be set before initView, which reads context for the age-adapter text size.
        context = flContext.getContext();

        // Inflate the view
        initView(viewGroup);

        // Register the click listeners
        initCardListener(flContext);

        return rootView;
    }

    /**
     * Initialize the view
     *
     * @param parent parent container of the card
     */
    private void initView(ViewGroup parent) {
        // Interface inflate
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false; the root is returned from build instead of being added to parent
        // here.
        rootView = inflater.inflate(R.layout.gdp_activity_pgs_moment_topic_input, parent, false);
        counterTextLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_publish_content_layout);
        bottomEditText = rootView.findViewById(R.id.activity_gdp_pgs_topic_reply_bottom_text);
        // In age-adapter mode, the input text is sized from the body1 dimension.
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, bottomEditText, context.getResources().getDimension(
                    R.dimen.emui_text_size_body1));
        }
        bottomCommentLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_icon_layout);
        bottomCommentImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_icon_image);
        bottomCommentText = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_count);
        bottomLikeLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_layout);
        ImageView imageViewLike = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_image);
        bottomLikeText = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_count);
        bottomAddImageLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_addimage_layout);
        bottomAddImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_addimage_image);
        bottomPublishLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_publish_layout);
        bottomPublishImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_publish_image);
        bottomLoadingImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_loading_image);
        bottomImageLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_image_layout);
        bottomSelectImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_select_image);
        bottomDeleteImage = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_delete_image);
    }

    private void initCardListener(FLContext flContext) {
        // None of these steps reads card data, so they can run at build time before setData
        // assigns cardData.
        resetEditText();
        initPublishButton();
        initLikeButton();
        setFlCardAddImageListenerEvent(flContext);
        deleteSelectImage();
    }

    /**
     * Set the corresponding operation according to different data returned by the backend
     *
     * @param flContext card context
     * @param flDataGroup card group
     * @param data card data
     */
    @Override
    protected void setData(FLContext flContext, FLDataGroup flDataGroup, TopicReplyInputCardData data) {
        // The counts are drawn from the incoming data; refreshLikeBtn uses its argument, not the
        // cardData field.
        refreshCommentCount(data.replies);
        refreshLikeBtn(data);
        this.cardData = data;
        initEventBus();
        // Writes the like flag and the counts to the shared topic state, which the like and reply
        // callbacks later update.
        this.cardData.saveToCache();
        handlerLifeCycle(flContext);
        resumeTopicData();
    }

    private void handlerLifeCycle(FLContext flContext) {
        // The lifecycle is only observed when the host is PgsMomentTopicDetailActivity. On pause,
        // the cached request to reopen the input is cleared, so resetEditText will not pop the
        // keyboard next time. On destroy, the observer removes itself.
        if (flContext.getContext() instanceof PgsMomentTopicDetailActivity) {
            PgsMomentTopicDetailActivity activity = (PgsMomentTopicDetailActivity) flContext.getContext();
            if (lifecycleObserver != null) {
                activity.getLifecycle().removeObserver(lifecycleObserver);
            }
            lifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        PgsMomentCache.getInstance().getTopicState().setShouldOpenInput(false);
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    }
                }
            };
            activity.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    private void resumeTopicData() {
        // Events with this type reach handleInputFocus, which collapses the bar only when the
        // payload equals TAG.
        focusSubscription = EventBus.getInstance().getQueue().subscribe(
                EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getValue(), message -> {
                    TopicReplyInputCard.this.handleInputFocus(message);
                });
    }

    private void refreshLikeBtn(TopicReplyInputCardData data) {
        ImageView imageViewLike = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_image);
        bottomLikeLayout = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_layout);
        // An isLiked of 1 selects the filled thumb icon, and any other value selects the outline
        // icon.
        int likeImage = data.isLiked == 1 ? R.drawable.gdp_ic_public_thumbsup_filled :
                R.drawable.gdp_ic_public_thumbsup;
        imageViewLike.setImageResource(likeImage);
        bottomLikeText = rootView.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_count);
        // A like count of 0 leaves the text empty; for example, likes 12 shows "12".
        String likeCount = formatPraiseAndCommentNumber(data.likes);
        bottomLikeText.setText(likeCount);
    }

    /**
     * A count of zero is shown as an empty text.
     */
    private String formatPraiseAndCommentNumber(int count) {
        // Any other count, negative included, is shown as plain decimal digits, for example 1234
        // gives "1234".
        if (count == 0) {
            return "";
        }
        return String.valueOf(count);
    }

    /**
     * Handle comment event from comment button
     */
    private class CommentClickListener extends SafeClickListener {

        @Override
        public void onSafeClick(View view) {
            if (cardData == null) {
                return;
            }
            if (cardData.replies > 0) {
                EventBus.getInstance().post(EventType.CUSTOM_CLICK_BOTTOM_COMMENT_BUTTON.getValue(), TAG);
            } else {
                handleUserClickCommentBtn();
            }
        }
    }

    /**
     * Toggles the like state once the user check has passed.
     */
    private class LikeCallback implements LoginCallback {

        LikeCallback() {
        }

        @Override
        public void onSuccess() {
            // The oper value comes from the current state: 1 when the topic is already liked and 0
            // when it is not. DataType 0 is passed as it stands.
            ForumService.getInstance().like(LikeReq.newBuilder().setDataType(0).setDataId(cardData.tid).setOper(
                            cardData.isLiked == 1 ? 1 : 0).build(),
                    (likeReq, isSuccess, rtnCode, errMsg) -> {
                        // On failure nothing changes locally; only a warning is logged.
                        if (!isSuccess) {
                            Log2.warn(TAG, "like failed. The rtncode is " + rtnCode + ". The errMsg is " + errMsg);
                            return;
                        }
                        // The echoed request's oper decides the toggle. For example, oper 1 with
                        // likes 5 gives isLiked 0 and likes 4. The result is then cached and
                        // redrawn.
                        if (likeReq.getOper() == 1) {
                            cardData.isLiked = 0;
                            cardData.likes = cardData.likes - 1;
                        } else {
                            cardData.isLiked = 1;
                            cardData.likes = cardData.likes + 1;
                        }
                        PgsMomentCache.getInstance().getTopicState().updateLike(cardData.isLiked, cardData.likes);
                        refreshLikeBtn(cardData);
                    });
        }

        @Override
        public void onCancel() {
            // Passes this callback to LoginLauncher, so the same LikeCallback object is handed on
            // to the login flow.
            LoginLauncher.launch(this);
        }

        @Override
        public void onFailure() {
            Log2.error(TAG, "check user status failed");
        }
    }

    /**
     * Reset the input bar to its collapsed state and bind its listeners
     */
    private void resetEditText() {
        // Collapsed layout: no extra padding, and the image preview and the add-image button are
        // hidden.
        counterTextLayout.setPaddingRelative(0, 0, 0, 0);
        bottomImageLayout.setVisibility(View.GONE);
        bottomAddImageLayout.setVisibility(View.GONE);
        bottomEditText.setHint(R.string.gdp_forum_post_comment_edittext_hint);
        // Every text change re-evaluates whether send is enabled.
        bottomEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleInputTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The box starts non-focusable, so a tap reaches the click listener, which goes through
        // sign-in first. Only showSoftInput makes it focusable, after sign-in succeeds.
        bottomEditText.setFocusable(false);
        bottomEditText.setOnFocusChangeListener((view, isFocus) -> handleInputEditFocus(view, isFocus));
        bottomEditText.setOnClickListener((view) -> handleInputEditClick(view));
        // Long press and text selection are turned off.
        bottomEditText.setOnLongClickListener(null);
        bottomEditText.setLongClickable(false);
        bottomEditText.setTextIsSelectable(false);
        // If the cached state asks for the input to be open, sign-in and expansion run 200 ms
        // later. Handler() with no argument uses the looper of the thread that calls this method.
        if (PgsMomentCache.getInstance().getTopicState().shouldOpenInput()) {
            new Handler().postDelayed(() -> handleUserClickCommentBtn(), 200L);
        }
        bottomCommentLayout.setOnClickListener(new CommentClickListener());
    }

    private void handleInputEditFocus(View view, boolean isFocus) {
        keepInputOpen = isFocus;
        // Shared through the cache so that other parts of the page can read whether the input has
        // focus.
        PgsMomentCache.getInstance().getTopicState().setInputFocused(keepInputOpen);
    }

    private void handleInputEditClick(View view) {
        handleUserClickCommentBtn();
    }

    /**
     * Enable the send button when there is text or a selected image
     */
    private void handleInputTextChanged(CharSequence sequence) {
        Drawable sendDrawable = context.getDrawable(R.drawable.gdp_ic_public_email_send);
        // Send is enabled when the text has a non-whitespace character or an image is attached.
        // For example, "   " with no image disables it, while "   " with an image enables it.
        if (TextUtils.isEmpty(sequence) || TextUtils.isEmpty(sequence.toString().trim())) {
            if (uploadImage == null) {
                handleEmptyInput(sendDrawable);
                return;
            }
        }
        // The enabled state shows the send icon untinted, while handleEmptyInput shows the same
        // icon tinted with the fourth color.
        bottomPublishImage.setImageDrawable(sendDrawable);
        bottomPublishLayout.setEnabled(true);
        bottomPublishLayout.setClickable(true);
        bottomPublishLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    private void handleEmptyInput(Drawable sendDrawable) {
        setTintableDrawable(bottomPublishImage, sendDrawable);
        bottomPublishLayout.setEnabled(false);
        bottomPublishLayout.setClickable(false);
        // The layout stays important for accessibility in both states; only enabled and clickable
        // change.
        bottomPublishLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Initialize the 'Like' icon
     */
    private void initLikeButton() {
        // A tap runs the sign-in check, and LikeCallback sends the like request once the check
        // succeeds.
        bottomLikeLayout.setOnClickListener((view) -> handleUserClickFollowBtn(view));
    }

    private void handleUserClickFollowBtn(View view) {
        // Sign-in here uses the context held by the cache, not the card's context.
        UserService.getInstance().signIn(PgsMomentCache.getInstance().getContext(),
                PgsMomentTopicDetailActivity.class, new LikeCallback());
    }

    /**
     * Binding 'Send' button click event
     */
    private void initPublishButton() {
        // Send starts replyPublishPost; handleUploadImage only logs the tap before calling it.
        bottomPublishLayout.setOnClickListener((view) -> handleUploadImage(view));
    }

    private void handleUploadImage(View view) {
        Log2.info(TAG, "push reply topic ");
        replyPublishPost();
    }

    /**
     * Set the 'Add Picture' icon color and whether it can be clicked
     *
     * @param canAddPicture true when no picture is selected and one may be added
     */
    private void initiationToSelectPhotos(boolean canAddPicture) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.gdp_ic_public_picture);
        // When true: primary color, preview hidden and add clickable. When false: fourth color,
        // preview visible and add not clickable, which limits the reply to one image.
        int colorId = canAddPicture ? R.color.gdp_color_primary : R.color.gdp_color_fourth;
        Drawable addImageDrawable = DrawableUtil.tint(drawable, context.getResources().getColor(colorId));
        bottomAddImage.setImageDrawable(addImageDrawable);
        bottomImageLayout.setVisibility(canAddPicture ? View.GONE : View.VISIBLE);
        bottomAddImageLayout.setClickable(canAddPicture);
    }

    /**
     * Initialize comment bar
     */
    private void initCommentBar() {
        // Collapses the bar: comment and like are shown, and add-image and send are hidden. Typed
        // text is kept, but the attached image is dropped below.
        counterTextLayout.setPaddingRelative(0, 0, 0, 0);
        bottomAddImageLayout.setVisibility(View.GONE);
        bottomCommentLayout.setVisibility(View.VISIBLE);
        bottomLikeLayout.setVisibility(View.VISIBLE);
        bottomPublishLayout.setVisibility(View.GONE);
        bottomEditText.clearFocus();
        // Close input Box
        bottomEditText.setMaxLines(1);
        bottomEditText.setFocusable(false);
        initiationToSelectPhotos(true);

        // Clear the image data
        uploadImage = null;
        originalMediaBean = null;

        inMultiWindow = false;
    }

    /**
     * Expand the comment bar for input
     */
    private void initCommentBarByLogin() {
        // Expands the bar. The comment and like controls give way to add-image and send, and the
        // preview reappears if an image is still attached.
        bottomAddImageLayout.setVisibility(View.VISIBLE);
        bottomCommentLayout.setVisibility(View.GONE);
        bottomLikeLayout.setVisibility(View.GONE);
        bottomPublishLayout.setVisibility(View.VISIBLE);
        if (null != uploadImage) {
            bottomImageLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bottomEditText.getText().toString())) {
            // Puts the cursor after any text kept from an earlier expansion.
            bottomEditText.setSelection(bottomEditText.getText().toString().length());
        }
        // If the box already had focus, later showSoftInput calls skip this expansion.
        if (keepInputOpen) {
            inMultiWindow = true;
        }
        // Brings the send button in line with the kept text and image.
        handleInputTextChanged(bottomEditText.getText().toString());
    }

    /**
     * Focus the input box and show the soft keyboard
     */
    private void showSoftInput() {
        // The box must be focusable before requestFocus, because a non-focusable view refuses
        // focus.
        bottomEditText.setFocusable(true);
        bottomEditText.setFocusableInTouchMode(true);
        bottomEditText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(bottomEditText, 0);
        // Expands the bar only if it was not already expanded while focused.
        if (!inMultiWindow) {
            Log2.info(TAG, "InMultiWindow invoke onInputShow.");
            initCommentBarByLogin();
        }
    }

    /**
     * Collapse the comment bar and hide the soft keyboard
     */
    private void hideSoftInput() {
        // Clears focus, collapses the bar (dropping any image), then hides the keyboard using the
        // box's window token.
        bottomEditText.clearFocus();
        initCommentBar();
        ((InputMethodManager) bottomEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0);
    }

    private void handleUserClickCommentBtn() {
        UserService.getInstance().signIn(context, PgsMomentTopicDetailActivity.class, new LoginCallback() {

            @Override
            public void onSuccess() {
                // Posting to the main looper keeps the view and keyboard calls on the UI thread,
                // whichever thread runs onSuccess.
                new Handler(Looper.getMainLooper()).post(() -> showSoftInput());
            }

            @Override
            public void onCancel() {
                LoginLauncher.launch(this);
            }

            @Override
            public void onFailure() {
                Log2.error(TAG, "check user status failed");
            }
        });
    }

    /**
     * Show the loading indicator while the reply is being published.
     */
    private void loadingPublishCommentView() {
        // Setting uploading here lets handlePostPicture carry on with the post after an image
        // upload.
        uploading = true;
        bottomLoadingImage.setVisibility(View.VISIBLE);
        bottomSelectImage.setVisibility(View.GONE);
    }

    /**
     * Hide the loading indicator and show the selected image again.
     */
    private void finishPublishCommentView() {
        uploading = false;
        bottomLoadingImage.setVisibility(View.GONE);
        bottomSelectImage.setVisibility(View.VISIBLE);
    }

    /**
     * Reply to the published topic
     */
    private void replyPublishPost() {
        // Without a network a toast is shown and nothing changes, so the spinner never appears.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastHelper.showAsync(context.getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        loadingPublishCommentView();

        // An image whose state is UPLOAD_FAIL is uploaded again instead of being posted. When
        // handlePostPicture then gets retCode 2, it calls this method again while uploading is
        // still true.
        if (this.uploadImage != null && this.uploadImage.getUploadState() == UploadImageData.UPLOAD_FAIL) {
            postPicture();
            return;
        }
        replyToTopic();
    }

    /**
     * Reply to the published topic
     */
    private void replyToTopic() {
        // The text is trimmed before sending, and uploadImage may be null for a text-only reply.
        ForumTopicPostReq req = new ForumTopicPostReq(cardData.tid, bottomEditText.getText().toString().trim(),
                uploadImage);
        ForumService.getInstance().topicPost(this.context, req, new ForumResultCallback() {
            @Override
            public void onSuccess(long topicId) {
                finishPublishCommentView();
                // The number of replies is increased by 1 locally.
                TopicReplyInputCard.this.cardData.replies = TopicReplyInputCard.this.cardData.replies + 1;
                // The cached state gets the new count and a changed flag, so other parts of the
                // page can pick up the new reply.
                PgsMomentCache.getInstance().getTopicState().setReplyCount(TopicReplyInputCard.this.cardData.replies);
                PgsMomentCache.getInstance().getTopicState().setReplyChanged(true);
                refreshCommentCount((long) TopicReplyInputCard.this.cardData.replies);
                // The text is cleared before hideSoftInput, which also drops the image, so the bar
                // returns empty.
                TopicReplyInputCard.this.bottomEditText.setText(null);
                hideSoftInput();
                Log2.info(TAG, "replyPublishPost success");
                // Starts an async delete of upload files for the current account's session.
                UploadImageUtil.deleteFilesAsync(true, PgsMomentCache.getInstance().getAccount().getSessionId());
                ToastHelper.showAsync(context.getResources().getString(R.string.gdp_forum_base_publish_success_toast));
                // Inserts the new reply card using the id returned by the server.
                refreshFlowList(req, topicId);
                EventBus.getInstance().post(EventType.CUSTOM_POST_REPLY_ON_TOPIC_PAGE.getValue(),
                        TopicReplyInputCard.this.cardData.tid);
            }

            @Override
            public void onError() {
                Log2.error(TAG, "replyPublishPost error");
                finishPublishCommentView();
            }

            @Override
            public void onResponseError(int ret) {
                finishPublishCommentView();
                Log2.warn(TAG, "replyPublishPost failed. The retCode" + ret);
                // 3004 shows the message ErrorMessageUtils maps for "comment" and 3004. 400015
                // shows the over-limit string. Any other code goes to showError with the
                // reply-failure string id.
                if (ret == 3004) {
                    ToastHelper.showAsync(TopicReplyInputCard.this.context.getResources().getString(
                            ErrorMessageUtils.getErrorMessageId("comment", 3004)));
                } else if (ret == 400015) {
                    ToastHelper.showAsync(TopicReplyInputCard.this.context.getResources().getString(
                            R.string.gdp_forum_option_publish_over_limit));
                } else {
                    ErrorMessageUtils.showError(TopicReplyInputCard.this.context, ret,
                            R.string.gdp_forum_option_reply_fail);
                }
            }

            @Override
            public void onComplete() {
                // Runs in addition to onSuccess or onError; finishPublishCommentView only resets
                // the flag and visibility, so calling it twice is harmless.
                finishPublishCommentView();
                Log2.info(TAG, "replyPublishPost complete");
            }
        });
    }

    /**
     * Upload the selected picture in the background
     */
    private void postPicture() {
        // Needs a picked media item with a non-empty get_data_ value. Otherwise a server-error
        // toast is shown and no upload starts.
        if (null == originalMediaBean || TextUtils.isEmpty(originalMediaBean.get_data_())) {
            Log2.error(TAG, "originalMediaBean == null or originalMediaBean. getData is empty");
            ToastHelper.showAsync(context.getResources().getString(R.string.gdp_forum_base_server_error_toast));
            return;
        }

        // Create upload image
        this.uploadImage = new UploadImageData(originalMediaBean);

        // Requesting a Request Object for Uploading Pictures
        ForumApplyUploadReq req = new ForumApplyUploadReq();
        // The upload runs through ForumService with the account session id and reports back to
        // handlePostPicture. The preview below is shown without waiting for the result.
        ForumService.getInstance().applyUpload(context, req, this.uploadImage,
                PgsMomentCache.getInstance().getAccount().getSessionId(),
                (this::handlePostPicture));

        if (uploadImage != null) {
            initiationToSelectPhotos(false);
            bottomImageLayout.setVisibility(View.VISIBLE);
            loadImage(uploadImage);
        }
        // An image now counts as content, so send can become enabled even with blank text.
        handleInputTextChanged(bottomEditText.getText().toString());
    }

    /**
     * Set the thumbnail preview
     *
     * @param url image data to preview
     */
    private void loadImage(UploadImageData url) {
        Log2.info(TAG, "upload image is local:" + url.isLocal());
        // Local images load from their absolute path and others from their URL, with a placeholder
        // shown until loaded.
        ImageUtils.loadImage(url.isLocal() ? url.getAbsolutePath() : url.getImageUrl(), new ImageOptions2.Builder()
                .setPlaceholderId(R.drawable.gdp_placeholder_base_right_angle)
                .setImageView(bottomSelectImage)
                .build());
    }

    /**
     * Set the drawable to modify it, keeping the original attributes unchanged
     *
     * @param iv Icons that require new drawable
     * @param drawable Original drawable
     */
    private void setTintableDrawable(ImageView iv, Drawable drawable) {
        if (iv == null || drawable == null) {
            return;
        }
        // Tints with the fourth color, the look handleEmptyInput uses for a disabled send icon.
        iv.setImageDrawable(DrawableUtil.tint(drawable, context.getResources().getColor(R.color.gdp_color_fourth)));
    }

    private void refreshCommentCount(long tempTopicCommentCount) {
        // Counts above zero show the formatted number and the numbered comment icon. Zero or less
        // hides the number and shows the plain icon.
        if (tempTopicCommentCount > 0) {
            bottomCommentText.setVisibility(View.VISIBLE);
            bottomCommentText.setText(NumberFormatter.formatCount(AppContextHolder.getInstance().getContext(),
                    tempTopicCommentCount));
            bottomCommentImage.setImageResource(R.drawable.gdp_forum_ic_comments_number);
        } else {
            bottomCommentText.setVisibility(View.GONE);
            bottomCommentImage.setImageResource(R.drawable.gdp_ic_public_comments);
        }
    }


    /**
     * Subscribe to the image selection broadcast
     */
    private void initEventBus() {
        // Looks up the "jmessage" component, creates its "mq" EventQueue, and subscribes to
        // broadcasts under the image-upload event name.
        eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(
                EventQueue.class, "mq");
        uploadSubscription = (eventQueue.subscribe("Broadcast",
                TOPIC_REPLY_INPUT_CARD_UPLOAD_IMAGE, message -> {
                    TopicReplyInputCard.this.handleBroadCast(message);
                }));
    }

    /**
     * Handle the selected media sent back by the media picker
     *
     * @param message Message whose payload is the result intent
     */
    private void handleBroadCast(EventCallback.Message message) throws RemoteException {
        // The payload is read as an Intent carrying the chosen media list under "selectMap". Only
        // the first item is used, which fits the picker's maxSelectSize of 1.
        List mediaList = (List) ((Intent) message.payload).getSerializableExtra("selectMap");

        if (mediaList != null && mediaList.size() != 0) {
            this.originalMediaBean = (OriginalMediaBean) mediaList.get(0);
            // The upload starts right away while uploading is false, so its result is only logged
            // unless send is pressed before it ends.
            postPicture();
        }
    }

    /**
     * Bind the 'Add Picture' button to the image picker
     *
     * @param flContext card context
     */
    private void setFlCardAddImageListenerEvent(FLContext flContext) {
        bottomAddImageLayout.setOnClickListener(view -> TopicReplyInputCard.this.handleAddImagesEvent(flContext, view));
    }

    private void handleAddImagesEvent(FLContext flContext, View view) {
        Log2.info(TAG, "push reply topic ");
        initiationToSelectPicture(flContext);
    }

    private void initiationToSelectPicture(FLContext flContext) {
        // MIME types the picker is asked to allow.
        String[] imageTypeArray = {"image/jpeg", "image/jpg", "image/png", "image/webp", "image/gif", "image/bmp"};
        Intent intent = new Intent(flContext.getContext(), PgsMomentMediaSelectActivity.class);
        intent.putExtra("mediaType", "image");
        intent.putExtra("mimeTyes", imageTypeArray);
        intent.putExtra("maxSelectSize", 1);
        // The file size limit is 10485760 bytes, which is 10 × 1024 × 1024.
        intent.putExtra("maxSelectFileSize", 10485760L);
        intent.putExtra("isNeedBroadcast", true);
        // Started with request code 1 from the card's activity; the chosen media comes back
        // through handleBroadCast.
        flContext.getActivity().startActivityForResult(intent, 1);
    }

    private void deleteSelectImage() {
        bottomDeleteImage.setOnClickListener(view -> TopicReplyInputCard.this.handleSelectImageForDelete(view));
    }

    private void handleSelectImageForDelete(View view) {
        Log2.info(TAG, "reply delete select image ");
        // Drops both the upload data and the source media, so a later send posts text only, then
        // restores the add button and rechecks send.
        this.uploadImage = null;
        this.originalMediaBean = null;
        initiationToSelectPhotos(true);
        handleInputTextChanged(bottomEditText.getText().toString());
    }

    /**
     * Upload image processing
     *
     * @param retCode Return code. 2 if the upload is successful.
     */
    private void handlePostPicture(int retCode) {
        // Works only while uploading is true, that is after send was pressed. On success the post
        // is retried. On failure the spinner is hidden and a toast is shown, and uploadImage is
        // kept for a later send.
        if (retCode == 2) {
            Log2.info(TAG, "upload image successful");
            if (uploading) {
                replyPublishPost();
            }
        } else {
            Log2.info(TAG, "upload image failed");
            if (uploading) {
                ToastHelper.showAsync(context.getResources().getString(R.string.gdp_forum_base_server_error_toast));
                finishPublishCommentView();
            }
        }
    }

    private void handleInputFocus(EventCallback.Message message) throws RemoteException {
        // The payload is cast to String; events addressed to anything other than TAG are logged
        // and ignored.
        if (!((String) message.payload).equals(TAG)) {
            Log2.info(TAG, "payload is not TopicReplyInputCard.");
            return;
        }
        hideSoftInput();
    }

    /**
     * Takes the cached card template and sets its "data" to a one-element array. That element
     * holds the new reply's JSON plus the current account under "user", and the template is then
     * inserted into the flow list. A JSONException is only logged.
     */
    private void refreshFlowList(ForumTopicPostReq postReq, long replyId) {
        JSONObject dataJson = null;
        try {
            dataJson = PgsMomentCache.getInstance().getTopicState().getCardTemplate();
            JSONArray array = new JSONArray();
            JSONObject countData = postReq.toPostJson(replyId);
            countData.put("user", PgsMomentCache.getInstance().getAccount().toJson());
            array.put(countData);
            dataJson.put("data", array);
            FlowListRefresher.insertCardFromJson(dataJson);
        } catch (JSONException e) {
            Log2.error(TAG, "refreshFlowList failed. The error is " + e.getMessage());
        }
    }

    @Override
    protected void unbind(FLContext context) {
        // Releases both subscriptions that setData created.
        super.unbind(context);
        eventQueue.unsubscribe(uploadSubscription);
        eventQueue.unsubscribe(focusSubscription);
    }
}
