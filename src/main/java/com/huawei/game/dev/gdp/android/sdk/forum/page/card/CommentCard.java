/*
 * Renders one forum post's action bar and reply preview inside a flexible-layout card. build
 * inflates the views and keeps the FLContext, then setData fills the counts, the reply list and
 * the click handlers from a CommentCardData. Like and reply taps go out as card actions that carry
 * the post id as JSON. Their outcomes come back through the shared EventBus under the same event
 * type values and are handled by onLikeResult and onTopicDetailResult. Both handlers edit the
 * bound data and then redraw the icon and counts from it, so the data object stays the source for
 * the view. The subscriptions made in setData are released in unbind.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentListBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ForumPlateInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.TopicDetailResult;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.jmessage.api.EventCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentCard extends FLCard<CommentCardData> {
    /**
     * Created once in build and reused across setData calls; each bind gives it a new comment
     * list.
     */
    private CommentCardAdapter replyAdapter;
    /**
     * Kept for the touch listener, which is created with the card and cannot receive the data as
     * an argument; it is null until the first setData.
     */
    private CommentCardData cardData;
    private ImageView likeIcon;
    private TextView likeCountView;
    private TextView replyCountView;
    private LinearLayout replyLayout;
    private LinearLayout likeLayout;
    private TextView moreCommentsView;
    private ImageView dividerView;
    private RecyclerView recyclerView;
    /**
     * The FLContext passed to build. Every resource lookup and card action below depends on it, so
     * build must run before setData.
     */
    private FLContext context;
    /**
     * Ids returned by the event source's subscribe, handed back to unsubscribe in unbind.
     */
    private int likeSubscription;
    private int replySubscription;
    private LinearLayout replyContainerLayout;
    /**
     * Shared by the reply container and the reply list, so a press anywhere in the preview acts as
     * one button. Down shows the pressed drawables, up restores them and opens the replies, and
     * cancel only restores them.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    setPressedState();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setReleasedState();
                    openReplyPage(cardData);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    setReleasedState();
                    break;
                }
                default:
                    break;
            }
            // Returning true consumes every event, so the views' own touch handling, including the
            // list's scrolling, does not run.
            return true;
        }
    };

    private void setPressedState() {
        replyContainerLayout.setBackground(ContextCompat.getDrawable(context.getContext(),
            R.drawable.gdp_comment_reply_shape_press));
        setDividerPressed(true);
    }

    private void setReleasedState() {
        replyContainerLayout.setBackground(ContextCompat.getDrawable(context.getContext(),
            R.drawable.gdp_comment_reply_shape));
        setDividerPressed(false);
    }

    /**
     * A count of zero or below shows an empty label rather than a number, while the view stays
     * visible.
     */
    private void setLikeCount(int likeCount) {
        if (likeCount > 0) {
            likeCountView.setText(String.valueOf(likeCount));
        } else {
            likeCountView.setText("");
        }
    }

    /**
     * Unlike the like label, the reply label is removed from layout when there are no replies.
     */
    private void setReplyCount(int replyCount) {
        if (replyCount > 0) {
            replyCountView.setVisibility(View.VISIBLE);
            replyCountView.setText(String.valueOf(replyCount));
        } else {
            replyCountView.setVisibility(View.GONE);
            replyCountView.setText("");
        }
    }

    private void bindTouchListeners() {
        replyContainerLayout.setOnTouchListener(touchListener);
        recyclerView.setOnTouchListener(touchListener);
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, final CommentCardData data) {
        // A null bind leaves the views showing whatever the previous data set.
        if (data == null) {
            return;
        }
        cardData = data;
        // parseCommentList returns an empty list for a missing string, so the else branch also
        // covers a post with no inline comments.
        List<CommentListBean> commentBeans = data.parseCommentList(data.getCommentList());
        if (commentBeans != null && commentBeans.size() > 0) {
            dividerView.setVisibility(View.VISIBLE);
            replyContainerLayout.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context.getContext()));
            replyAdapter.setComments(commentBeans);
            recyclerView.setAdapter(replyAdapter);
        } else {
            dividerView.setVisibility(View.GONE);
            replyContainerLayout.setVisibility(View.GONE);
        }
        // The count both picks the plural form and fills the format argument: for 5 comments, the
        // gdp_comment_more form for 5 is filled with 5. Counts from 0 to 2 hide the line.
        if (data.getCommentCount() > 2) {
            moreCommentsView.setVisibility(View.VISIBLE);
            moreCommentsView.setText(
                    context.getContext()
                            .getResources()
                            .getQuantityString(
                                    R.plurals.gdp_comment_more,
                                    data.getCommentCount(),
                                    data.getCommentCount()));
        } else {
            moreCommentsView.setVisibility(View.GONE);
        }
        likeLayout.setOnClickListener(
            new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    likeTopic(data);
                }
            });
        replyLayout.setOnClickListener(
            new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Only the reply icon path records position 1 in the shared post model; the
                    // touch path on the preview opens the same page without setting it.
                    PgsMomentCache.getInstance().getPostModel().setPosition(1);
                    openReplyPage(data);
                }
            });
        bindTouchListeners();
        // Icon and counts come straight from the new data; later event results change them through
        // the data object.
        updateLikeIcon(data.isLiked());
        setLikeCount(data.getLikeCount());
        setReplyCount(data.getCommentCount());
        // Subscriptions are made on each bind and released in unbind.
        subscribeEvents();
    }

    /**
     * The action payload is a JSON object holding the post id as a string, so a pid of 42 is sent
     * as "42". The engine's CardActionService routes it by the event type value. Null data does
     * nothing.
     */
    private void openReplyPage(CommentCardData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pid", String.valueOf(data.getPid()));
        FLEngine.getInstance(context.getContext()).getService(CardActionService.class)
            .click(
                context,
                this,
                new CardActionService.Action(
                    EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE.getValue(), JsonUtils.toJson(params)));
    }

    /**
     * Sends the current like state as opr: liked (1) gives opr 1, and any other value gives opr 0.
     * The view is not changed here; it changes only when onLikeResult sees the reply for this pid.
     */
    private void likeTopic(CommentCardData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pid", String.valueOf(data.getPid()));
        params.put("opr", String.valueOf((data.getLiked() != 1 ? 0 : 1)));
        // 点赞状态和接口定义的字段相反
        FLEngine.getInstance(context.getContext()).getService(CardActionService.class)
            .click(
                context,
                this,
                new CardActionService.Action(
                    EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE.getValue(), JsonUtils.toJson(params)));
    }

    /**
     * Receives every like result on the bus, not just this card's, so results are filtered by post
     * id. On success, opr 0 means the post became liked and opr 1 means unliked. For example, an
     * unliked post at 5 likes sends opr 0 and on success shows the filled icon and 6. Other opr
     * values leave the data unchanged but still redraw.
     */
    private void onLikeResult(@NonNull EventCallback.Message message) {
        ForumPlateInfo likeResult =
            JsonUtils.fromJson((String) message.payload, ForumPlateInfo.class);
        if (likeResult == null) {
            Log2.info("CommentCard", "likeResult is null.");
            return;
        }
        // A pid that does not parse stays 0 and is compared as 0 below.
        long pid = 0;
        try {
            pid = Long.parseLong(likeResult.getPid());
        } catch (NumberFormatException ex) {
            Log2.debug("CommentCard", "parse pid from likeResult failed. pid: " + likeResult.getPid());
        }
        // A result for another post returns here and leaves this card untouched.
        if (getData().getPid() != pid) {
            Log2.info("CommentCard", "pid of getData is not the same of likeResult");
            return;
        }
        if (!likeResult.isSuccess()) {
            Log2.info(
                "CommentCard",
                "like failed. The encode is "
                    + likeResult.getErrorCode()
                    + ", The errMsg is "
                    + likeResult.getErrorMessage());
            updateLikeIcon(likeResult.getOpr() != 0); // a failed request keeps the state it started from
            getData().setLiked(likeResult.getOpr() != 0 ? 1 : 0);
            return;
        }
        Log2.warn("CommentCard", "opr of likeResult is " + likeResult.getOpr());
        int likeCount = getData().getLikeCount();
        if (likeResult.getOpr() == 0) {
            getData().setLiked(1);
            getData().setLikeCount(likeCount + 1);
        } else if (likeResult.getOpr() == 1) {
            getData().setLiked(0);
            getData().setLikeCount(likeCount - 1);
        }
        updateLikeIcon(getData().isLiked());
        setLikeCount(getData().getLikeCount());
    }

    /**
     * Reconciles this card with a topic detail result for the same post. The comment count is
     * taken as given, and the like state is corrected only when it disagrees, moving the like
     * count by one to match. For example, an unliked post at 3 likes with likeStatus 1 becomes
     * liked at 4. A likeStatus other than 0 or 1 changes nothing.
     */
    private void onTopicDetailResult(@NonNull EventCallback.Message message) {
        TopicDetailResult topicDetailResult =
            JsonUtils.fromJson((String) message.payload, TopicDetailResult.class);
        if (topicDetailResult == null) {
            Log2.info("CommentCard", "topicDetailResult is null.");
            return;
        }
        long pid = 0;
        try {
            pid = Long.parseLong(topicDetailResult.getPid());
        } catch (NumberFormatException ex) {
            Log2.debug("CommentCard", "parse pid from likeResult failed. pid: " + topicDetailResult.getPid());
        }
        if (getData().getPid() != pid) {
            Log2.info("CommentCard", "pid of getData is not the same of likeResult");
            return;
        }

        getData().setCommentCount(topicDetailResult.getCommentCount());
        int likeCount = getData().getLikeCount();
        // status is read once before both checks, so at most one of the two adjustments applies.
        boolean status = getData().isLiked();
        if (topicDetailResult.getLikeStatus() == 1 && !status) {
            Log2.warn("CommentCard", "status of like is liked from topic detail.");
            getData().setLiked(1);
            getData().setLikeCount(likeCount + 1);
        }
        if (topicDetailResult.getLikeStatus() == 0 && status) {
            Log2.warn("CommentCard", "status of like is not like from topic detail.");
            getData().setLiked(0);
            getData().setLikeCount(likeCount - 1);
        }
        updateLikeIcon(getData().isLiked());
        setLikeCount(getData().getLikeCount());
        setReplyCount(getData().getCommentCount());
    }

    private void updateLikeIcon(boolean isLike) {
        if (isLike) {
            likeIcon.setImageResource(R.drawable.gdp_ic_public_thumbsup_filled);
        } else {
            likeIcon.setImageResource(R.drawable.gdp_ic_public_thumbsup);
        }
    }

    /**
     * Switches the divider between its normal and pressed backgrounds so it matches the container
     * while the finger is down.
     */
    protected void setDividerPressed(boolean isPressed) {
        if (isPressed) {
            dividerView.setBackgroundResource(R.drawable.gdp_comment_reply_divider_press);
        } else {
            dividerView.setBackgroundResource(R.drawable.gdp_comment_reply_divider);
        }
    }

    /**
     * Listens on the same event type values the card's actions are sent with, so the results of
     * liking and of opening replies arrive as these messages.
     */
    private void subscribeEvents() {
        likeSubscription =
            EventBus.getInstance()
                .getEventSource()
                .subscribe(
                    EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_TOPIC_PAGE.getValue(),
                    message -> onLikeResult(message));
        replySubscription =
            EventBus.getInstance()
                .getEventSource()
                .subscribe(
                    EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE.getValue(),
                    message -> onTopicDetailResult(message));
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        View view = null;
        context = flContext;
        LayoutInflater inflater = LayoutInflater.from(flContext.getContext());
        // The view is inflated without being attached to parent; it is returned to the caller
        // unattached.
        view = inflater.inflate(R.layout.gdp_commentcard_layout, parent, false);

        recyclerView = view.findViewById(R.id.rlListReplyContent);
        // The adapter is made here so that setData only has to hand it a list.
        replyAdapter = new CommentCardAdapter(context.getContext());

        moreCommentsView = view.findViewById(R.id.txtMoreComments);
        // Hidden by default; setData shows it only above two comments.
        moreCommentsView.setVisibility(View.GONE);
        likeLayout = view.findViewById(R.id.like_layout);
        replyLayout = view.findViewById(R.id.reply_layout);
        replyContainerLayout = view.findViewById(R.id.linReply);
        likeIcon = view.findViewById(R.id.like_comment_iv);
        ImageView replyIcon = view.findViewById(R.id.reply_comment_iv);
        likeCountView = view.findViewById(R.id.like_count);
        replyCountView = view.findViewById(R.id.reply_count);
        // This view is the divider between the action bar and the reply preview; its background is
        // swapped on press.
        dividerView = view.findViewById(R.id.ivTriangleView);
        return view;
    }

    @Override
    protected void unbind(FLContext context) {
        // Releasing both subscriptions stops later bus messages from reaching this card's handlers
        // once it is unbound.
        super.unbind(context);
        EventBus.getInstance().getEventSource().unsubscribe(likeSubscription);
        EventBus.getInstance().getEventSource().unsubscribe(replySubscription);
    }
}
