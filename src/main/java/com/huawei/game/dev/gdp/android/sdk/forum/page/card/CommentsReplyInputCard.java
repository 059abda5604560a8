/*
 * Provides the reply box at the bottom of a post's reply page: a text field, a send button that
 * works only for non-blank text, and the call that publishes the reply. build inflates the layout
 * and wires the text watcher and the send click. setData then records the post in the shared
 * PgsMomentCache post model, decides whether to focus the field at once, watches the host
 * activity's lifecycle and subscribes to a focus topic. On every entry path the keyboard opens
 * only after UserService sign-in succeeds. A successful reply updates the cached post and detail
 * models, clears the field and broadcasts the new post state; unbind drops the focus subscription.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumReplyPostReq;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ErrorMessageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.ForumResultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.LoginLauncher;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.EventQueue;

/**
 * reply card
 *
 */
public class CommentsReplyInputCard extends FLCard<CommentsReplyInputCardData> {
    /**
     * Inflated layout that every view lookup in this card goes through, so build must run before
     * any other method.
     */
    private View rootView;

    private EditText replyInput;

    /**
     * Message queue from the "jmessage" component, created in subscribeFocusTopic and used again
     * in unbind to cancel subscriptionId.
     */
    private EventQueue eventQueue;

    private int subscriptionId;

    /**
     * Context of the parent ViewGroup, set first in build because initView's call to
     * updatePublishState already reads it for the drawable and the color.
     */
    private Context hostContext;

    /**
     * Makes the field focusable again, because initInputListeners may have turned focus off, then
     * asks the input method service to show the keyboard for it. It is reached only from the
     * sign-in success path.
     */
    private void showInputMethod() {
        replyInput.setFocusable(true);
        replyInput.setFocusableInTouchMode(true);
        replyInput.requestFocus();
        ((InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(replyInput, 0);
    }

    private void hideInputMethod() {
        // Clearing focus first makes the focus listener record false in the post model before the
        // keyboard is hidden for the field's window.
        replyInput.clearFocus();
        final InputMethodManager imm =
                (InputMethodManager) replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
    }

    private void resetInput() {
        // Clearing the text fires the TextWatcher, so updatePublishState disables the send button
        // again.
        replyInput.setText("");
        replyInput.setHint(R.string.gdp_forum_base_reply_content_hint);
        replyInput.clearFocus();
    }

    /**
     * Uses the cached post model's position to decide whether the field opens ready for typing:
     * position 1 always does, and position 2 does only when the post has no replies yet. For
     * example, position 2 with replyCount 3, or position 0, turns focus off, so the keyboard stays
     * hidden until the user taps.
     */
    private void initInputListeners() {
        int replyCount = getData().replyCount;
        int userStatus = PgsMomentCache.getInstance().getPostModel().getPosition();
        if (userStatus == 1 || (userStatus == 2 && replyCount == 0)) {
            // Runs 200 ms later on a Handler bound to the calling thread's looper, then makes the
            // field focusable and puts it through the sign-in check.
            new Handler().postDelayed(this::requestFocusAndCheck, 200);
        } else {
            replyInput.setFocusable(false);
        }
        // Every tap goes through the sign-in check, so the keyboard never opens unless sign-in
        // reports success.
        replyInput.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                checkUserStatus();
            }
        });
        replyInput.setOnFocusChangeListener((view, focused) -> onFocusChanged(view, focused));
        // Turns off long press and text selection for the field.
        replyInput.setOnLongClickListener(null);
        replyInput.setLongClickable(false);
        replyInput.setTextIsSelectable(false);
    }

    /**
     * Copies the field's focus into the shared post model so code outside this card can read it.
     */
    private static void onFocusChanged(View view, boolean focused) {
        PgsMomentCache.getInstance().getPostModel().setFocused(focused);
    }

    private void setViewEnabled(View view, boolean isEnabled) {
        // Setting both flags makes a disabled send area neither look active nor receive clicks.
        view.setEnabled(isEnabled);
        view.setClickable(isEnabled);
    }

    private void requestFocusAndCheck() {
        replyInput.setFocusable(true);
        checkUserStatus();
    }

    /**
     * Data from the latest setData; publishComment reads pid from it and increments replyCount on
     * success.
     */
    private CommentsReplyInputCardData cardData;

    /**
     * The text is trimmed before sending. The button is enabled only for text that is not blank.
     * The reply target is the user id the post model keeps as its content (set when a comment is
     * tapped).
     */
    private void publishComment(final FLContext flContext) {
        // The request is built at click time, so the text and the post model's content are read as
        // they are at that moment.
        ForumReplyPostReq postReplyReq = new ForumReplyPostReq(replyInput.getText().toString().trim(), cardData.pid,
                PgsMomentCache.getInstance().getPostModel().getContent());
        ForumService.getInstance().replyPost(flContext.getContext(), postReplyReq, new ForumResultCallback() {
            @Override
            public void onError() {
                Log2.debug("CommentsReplyInputCard", "publishComment error");
                // Both failure paths clear focus, which sets the post model's focus flag back to
                // false, and they keep the typed text.
                replyInput.clearFocus();
            }

            @Override
            public void onFailure(int retCode) {
                replyInput.clearFocus();
                Log2.debug("CommentsReplyInputCard", "publishComment failed. The retCode" + retCode);
                // Two return codes get their own toast text; every other code goes to
                // ErrorMessageUtils with the generic reply-failure string.
                if (retCode == 3004) {
                    String tips = flContext.getContext().getString(ErrorMessageUtils.getErrorMessageId("reply", 3004));
                    ToastHelper.showAsync(tips);
                } else if (retCode == 400015) {
                    String toast = flContext.getContext().getResources()
                            .getString(R.string.gdp_forum_option_publish_over_limit);
                    ToastHelper.showAsync(toast);
                } else {
                    ErrorMessageUtils.showError(flContext.getContext(), retCode, R.string.gdp_forum_option_reply_fail);
                }
            }

            @Override
            public void onSuccess(long retCode) {
                Log2.warn("CommentsReplyInputCard", "publishComment success");
                // The count is bumped locally and copied into the post model before applyReply
                // runs and before the post model is serialized for the event, so both calls see a
                // model that already holds the new count.
                cardData.replyCount++;
                PgsMomentCache.getInstance().getPostModel().setComments(cardData.replyCount);
                PgsMomentCache.getInstance().getDetailModel().applyReply(PgsMomentCache.getInstance().getPostModel());
                // Hides the keyboard before resetInput clears the text and disables the send
                // button.
                hideInputMethod();
                resetInput();
                // Broadcasts the post model as JSON under the reply-page event key.
                EventBus.getInstance()
                        .post(EventType.CUSTOM_POST_REPLY_ON_REPLY_PAGE.getKey(),
                                PgsMomentCache.getInstance().getPostModel().toJsonString());
                ToastHelper.showAsync(
                        flContext.getContext().getResources().getString(R.string.gdp_forum_base_publish_success_toast));
                FlowListRefresher.refreshCidList(flContext.getContext());
            }

            @Override
            public void onComplete() {
                Log2.warn("CommentsReplyInputCard", "publishComment complete");
            }
        });
    }

    private void checkUserStatus() {
        // Runs the sign-in flow for PgsMomentReplyDetailActivity. Only onSuccess leads to the
        // keyboard; a failure is just logged.
        UserService.getInstance().signIn(hostContext, PgsMomentReplyDetailActivity.class, new LoginCallback() {
            private void showInput() {
                showInputMethod();
            }

            @Override
            public void onFailure() {
                Log2.debug("CommentsReplyInputCard", "check user status failed");
            }

            @Override
            public void onCancel() {
                LoginLauncher.launch(this);
            }

            @Override
            public void onSuccess() {
                // Posts to the main looper so the view and keyboard work runs on the UI thread,
                // whatever thread delivers onSuccess.
                new Handler(Looper.getMainLooper()).post(this::showInput);
            }
        });
    }

    /**
     * Greys the send icon with gdp_color_fourth and does nothing when the view or the drawable is
     * missing.
     */
    private void tintPublishIcon(ImageView view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        final int secondaryTextColor = hostContext.getResources().getColor(R.color.gdp_color_fourth);
        Drawable stateIcon = DrawableUtil.tint(drawable, secondaryTextColor);
        view.setImageDrawable(stateIcon);
    }

    private void initView(final FLContext flContext) {
        rootView.findViewById(R.id.activity_gdp_pgs_reply_publish_content_layout).setPaddingRelative(0, 0, 0, 0);
        replyInput = rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_text);
        // In age adapter mode, the field's text size is set to the body1 dimension.
        if (TextSizeUtils.isAgeAdapterMode(flContext.getContext())) {
            TextSizeUtils.applyTextSize(flContext.getContext(), replyInput, flContext.getContext().getResources()
                    .getDimension(R.dimen.emui_text_size_body1));
        }
        // The send button starts disabled because the field is empty.
        updatePublishState("");
        replyInput.setHint(R.string.gdp_forum_base_reply_content_hint);
        replyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // No processing required
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Re-evaluated on every edit, including the programmatic clear in resetInput.
                updatePublishState(str);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // No processing required
            }
        });
        bindPublishClick(flContext);
    }

    private void bindPublishClick(final FLContext flContext) {
        rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_post_right_layout)
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        publishComment(flContext);
                    }
                });
    }

    private void observeLifecycle(FLContext flContext) {
        // Attaches only when PgsMomentReplyDetailActivity hosts the card; other hosts get no
        // lifecycle handling.
        if (!(flContext.getContext() instanceof PgsMomentReplyDetailActivity)) {
            return;
        }
        PgsMomentReplyDetailActivity activity = (PgsMomentReplyDetailActivity) flContext.getContext();
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    // Pausing resets the cached position to 0, so a later setData that reads that
                    // position leaves the field non-focusable instead of focusing it.
                    PgsMomentCache.getInstance().getPostModel().setPosition(0);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself on destroy, so the activity's lifecycle no
                    // longer holds this card after that.
                    owner.getLifecycle().removeObserver(this);
                } else {
                    // No action is required.
                }
            }
        });
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, CommentsReplyInputCardData data) {
        // Order matters: cardData is stored before any publish can read it, and the post model is
        // initialized before initInputListeners reads its position.
        cardData = data;
        PgsMomentCache.getInstance().getPostModel().init(data.topicId, data.plateId, data.replyCount);
        initInputListeners();
        observeLifecycle(flContext);
        subscribeFocusTopic();
    }

    private void onFocusMessage(EventCallback.Message message) throws RemoteException {
        // Hides the keyboard only when the payload is exactly "CommentsReplyInputCard"; any other
        // string is logged and ignored.
        if (!((String) message.payload).equals("CommentsReplyInputCard")) {
            Log2.warn("CommentsReplyInputCard", "payload is not CommentsReplyInputCard.");
            return;
        }
        hideInputMethod();
    }

    /**
     * Blank means empty, or only whitespace after trimming. For example, "  " disables the send
     * area and tints the icon, while " a" restores the untinted icon and enables it. The drawable
     * is loaded fresh on each call.
     */
    private void updatePublishState(CharSequence text) {
        View publishLayout = rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_post_right_layout);
        ImageView publishImage = rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_publish_image);
        // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES.
        publishImage.setImportantForAccessibility(1);
        Drawable drawable = hostContext.getDrawable(R.drawable.gdp_ic_public_email_send);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
            tintPublishIcon(rootView.findViewById(R.id.activity_gdp_pgs_reply_bottom_publish_image), drawable);
            setViewEnabled(publishLayout, false);
        } else {
            publishImage.setImageDrawable(drawable);
            setViewEnabled(publishLayout, true);
        }
    }

    private void subscribeFocusTopic() {
        // Listens on the input focus topic; the id kept here is the one unbind cancels.
        eventQueue = ComponentRepository.getRepository().lookup("jmessage")
                .create(EventQueue.class, "mq");
        CommentsReplyInputCard self = this;
        subscriptionId = eventQueue.subscribe(EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getKey(),
                (EventCallback.Message t) -> {
                    self.onFocusMessage(t);
                });
    }

    @Override
    protected View build(final FLContext flContext, ViewGroup viewGroup) {
        // Stored before initView runs, because initView needs it.
        hostContext = viewGroup.getContext();
        rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gdp_activity_pgs_moment_reply_input, viewGroup, false);
        initView(flContext);
        return rootView;
    }

    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        // Stops focus messages from reaching this card after it is unbound.
        eventQueue.unsubscribe(subscriptionId);
    }
}
