/*
 * Renders the like, comment and view counters under a forum post on a plate page and keeps them in
 * step with results that arrive later. build inflates the views, setData fills them from
 * BottomOperationCardData and subscribes to two EventBus topics, and unbind drops those
 * subscriptions. Clicks on the card, the comment area or the like area go out as CardActionService
 * actions carrying the post tid. The like and topic-detail results come back through the bus as
 * JSON, are matched to this card by tid, and update the data object before the views are redrawn.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ForumPlateInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyLocator;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.LikeImageView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.RoundCornerLayout;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.jmessage.api.EventCallback;

import java.util.HashMap;
import java.util.Map;

public class BottomOperationCard extends FLCard<BottomOperationCardData> {
    private static final String TAG = "BottomOperationCard";

    /**
     * Taken from the parent ViewGroup in build and used later for colors, plural strings and
     * FLEngine lookups, so build must run before setData or any click.
     */
    private Context context;

    private TextView likeCountView;

    private LikeImageView likeIcon;

    private LinearLayout likeLayout;

    private LinearLayout commentLayout;

    private TextView commentCountView;

    private TextView readCountView;

    private RoundCornerLayout rootLayout;

    /**
     * Hold the ids returned by subscribe in setData; unbind passes them back to unsubscribe.
     */
    private int likeSubscription ;
    private int openTopicSubscription;

    private void subscribeEvents() {
        likeSubscription = EventBus.getInstance().getBus().subscribe(
                EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE.getValue(), this::onLikeResult);
        openTopicSubscription = EventBus.getInstance().getBus().subscribe(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                this::onTopicDetailResult);
    }

    private void refreshBackground() {
        String titleVal = getData().getData().optString("keyword");
        // The tint is applied only when the cache reports the first page and the card data has a
        // non-empty keyword; in every other case the background is left as inflated.
        if (PgsMomentCache.getInstance().isFirstPage() && !TextUtils.isEmpty(titleVal)) {
            if (rootLayout != null) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gdp_black_alpha_5));
            }
        }
    }

    private void showCommentCount(int replyCount) {
        // Zero and negative counts hide the label entirely instead of showing 0; showLikeCount
        // follows the same rule.
        if (replyCount > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(String.valueOf(replyCount));
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    private void showLikeCount(int likeCount) {
        if (likeCount > 0) {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText(String.valueOf(likeCount));
        } else {
            likeCountView.setVisibility(View.GONE);
        }
    }

    private void onLikeResult(@NonNull EventCallback.Message message) {
        // The payload reuses ForumPlateInfo fields: name carries the tid, enabled the success
        // flag, count the opr that was sent, and description and icon the error code and message.
        ForumPlateInfo likeResult = JsonUtils.fromJson((String) message.payload, ForumPlateInfo.class);
        if (likeResult == null) {
            Log2.info(TAG, "likeResult is null.");
            return;
        }
        // If the name is not a number, tid stays 0, so the result only matches a card whose tid is
        // also 0.
        long tid = 0l;
        try {
            tid = Long.parseLong(likeResult.getName());
        } catch (NumberFormatException exception) {
            Log2.debug(TAG, "parse tid from likeResult failed. tid: " + likeResult.getName());
        }
        // Every bound card receives every like event, so this tid check keeps one post's result
        // from changing another card.
        if (getData().getTid() != tid) {
            Log2.info(TAG, "tid of getData is not the same of likeResult");
            return;
        }
        // On failure, a non-zero opr means an unlike was attempted, so the card returns to liked;
        // an opr of 0 returns it to not liked. The like count is left as it was.
        if (!likeResult.isEnabled()) {
            Log2.info(TAG, "like failed. The encode is " + likeResult.getDescription() + ", The errMsg is " + likeResult.getIcon());
            // 操作失败时恢复到请求前的点赞状态
            updateLikeIcon(likeResult.getCount() != 0);
            getData().setLikedState(likeResult.getCount() != 0 ? 1 : 0);
            return;
        }
        Log2.warn(TAG, "opr of likeResult is " + likeResult.getCount());
        int likeCount = getData().getLikeCount();
        // Success adjusts both state and count by the opr. With 4 likes, opr 0 gives liked and 5,
        // and opr 1 gives not liked and 3; any other opr leaves the data alone and only redraws.
        if (likeResult.getCount() == 0) {
            getData().setLikedState(1);
            getData().setLikeCount(likeCount+1);
        } else if (likeResult.getCount() == 1) {
            getData().setLikedState(0);
            getData().setLikeCount(likeCount-1);
        }
        updateLikeIcon(getData().isLiked());
        showLikeCount(getData().getLikeCount());
    }

    /**
     * Looks up the action service with the view context but sends the click with the FLContext
     * parameter; the payload is a JSON object holding the tid as a string.
     */
    private void dispatchOpenTopic(FLContext context) {
        CardActionService service =
                FLEngine.getInstance(this.context).getService(CardActionService.class);
        if (service == null) {
            Log2.info(TAG, "service is null.");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", String.valueOf(getData().getTid()));
        service.click(context, this, new CardActionService.Action(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                JsonUtils.toJson(map)));
    }
    @Override
    protected void setData(FLContext context, FLDataGroup group, BottomOperationCardData data) {
        // getQuantityString picks the plural form from viewCount and also formats it into the
        // text, so the count is passed twice.
        readCountView.setText(this.context.getResources().getQuantityString(R.plurals.gdp_forum_post_browse,
                data.getViewCount(), data.getViewCount()));
        updateLikeIcon(data.isLiked());
        showLikeCount(data.getLikeCount());
        showCommentCount(data.getReplyCount());
        // Subscribing here, rather than in build, ties the subscriptions to the bound data; unbind
        // undoes them.
        subscribeEvents();
        refreshBackground();
    }

    private void onTopicDetailResult(@NonNull EventCallback.Message message) {
        // Here the ReplyLocator's pid carries the tid, count the current reply count, and index
        // the liked status reported by the topic page, 1 for liked and 0 for not.
        ReplyLocator topicDetailResult = JsonUtils.fromJson((String) message.payload, ReplyLocator.class);
        if (topicDetailResult == null) {
            Log2.info(TAG, "topicDetailResult is null.");
            return;
        }
        long tid = 0L;
        try {
            tid = Long.parseLong(topicDetailResult.getPid());
        } catch (NumberFormatException e) {
            Log2.debug(TAG, "tid parseLong failed from topicDetailResult, tid: " + topicDetailResult.getPid());
        }
        if (getData().getTid() != tid) {
            Log2.info(TAG, "tid of getData is not same of topicDetailResult");
            return;
        }
        getData().setTid(tid);
        getData().setReplyCount(topicDetailResult.getCount());
        int likeCount = getData().getLikeCount();
        boolean isLikeFlag = getData().isLiked();
        // The count moves only when the reported status differs from the card's, so a repeated
        // event cannot count twice. A card that is not liked and has 7 likes becomes liked with 8
        // when index is 1, while a card already liked stays at 7.
        if (topicDetailResult.getIndex() == 1 && !isLikeFlag) {
            Log2.warn(TAG, "status of like is liked from topic detail.");
            getData().setLikedState(1);
            getData().setLikeCount(likeCount +1);
        }
        if (topicDetailResult.getIndex() == 0 && isLikeFlag) {
            Log2.warn(TAG, "status of like is not like from topic detail.");
            getData().setLikedState(0);
            getData().setLikeCount(likeCount - 1);
        }
        updateLikeIcon(getData().isLiked());
        showLikeCount(getData().getLikeCount());
        showCommentCount(getData().getReplyCount());
    }

    private void updateLikeIcon(boolean isLiked) {
        if (isLiked) {
            likeIcon.setIconResource(R.drawable.gdp_ic_public_thumbsup_filled);
        } else {
            likeIcon.setIconResource(R.drawable.gdp_ic_public_thumbsup);
        }
    }

    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        // Inflated without attaching to the parent; the views looked up below are the ones the
        // other methods write to.
        context = viewGroup.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.gdp_forum_section_post_bottom_layout_base, viewGroup, false);
        rootLayout = rootView.findViewById(R.id.root);
        likeLayout = rootView.findViewById(R.id.forum_section_post_like_layout);
        likeIcon = rootView.findViewById(R.id.forum_section_post_like_icon);
        likeCountView = rootView.findViewById(R.id.forum_section_post_like_count);
        commentCountView = rootView.findViewById(R.id.forum_section_post_comment_count);
        readCountView = rootView.findViewById(R.id.forum_section_post_read_count);
        commentLayout = rootView.findViewById(R.id.forum_section_post_comment_layout);
        return rootView;
    }

    @Override
    protected void setClickAction(FLContext context) {
        // The listeners capture the FLContext passed here and reuse it for every later click.
        getRootView().setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dispatchOpenTopic(context);
            }
        });

        commentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only the comment area asks the topic page to open its reply input. A click on the
                // card body opens the topic without that flag.
                PgsMomentCache.getInstance().getTopicState().setShouldOpenInput(true);
                dispatchOpenTopic(context);
            }
        });

        likeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Nothing in the views changes on click; the icon and count update only when
                // onLikeResult receives the outcome from the bus.
                CardActionService service =
                        FLEngine.getInstance(BottomOperationCard.this.context).getService(CardActionService.class);
                if (service == null) {
                    Log2.info(TAG, "service is null, likeLayout onClick");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("tid", String.valueOf(getData().getTid()));
                // 已点赞时请求取消点赞(1)，否则请求点赞(0)
                map.put("opr", String.valueOf(getData().getLikedState() == 1 ? 1 : 0));
                service.click(context, BottomOperationCard.this,
                        new CardActionService.Action(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_PLATE_PAGE.getValue(), JsonUtils.toJson(map)));
                Log2.warn(TAG, "click like operation, request opr: " + getData().getLikedState());
            }
        });
    }

    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        // Both subscriptions are dropped so a recycled card no longer reacts to like or topic
        // events meant for its previous data.
        EventBus.getInstance().getBus().unsubscribe(likeSubscription);
        EventBus.getInstance().getBus().unsubscribe(openTopicSubscription);
    }
}
