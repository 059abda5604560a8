/*
 * Renders a forum post head card and turns its data into view state. build resolves a Context,
 * inflates the layout and finds the user-content, title and rounded-corner views; setData must run
 * after it, since every step there reads those views and that Context. setData reads the search
 * keyword first, then stores the card data, which the later steps and the click handler read: the
 * title with its tag list, the corner stroke, the wide-screen width, and last the media details
 * plus a start-to-now time range handed to the user-content view. A click on that view sends an
 * open-topic action through the engine's card action service.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.MediaMeta;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.RangeBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.PostUserContentView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.RoundCornerLayout;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.PostTitleTextView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DialogUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenLayoutUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UserContentClickListener;
import com.huawei.hmf.services.codec.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the user-content click listener; both callbacks, with or without the flag,
 * lead to the same openTopic call.
 */
public class PlayerCard extends FLCard<PlayerCardData> implements UserContentClickListener {

    private static String TAG = "PlayerCard";

    private FLContext flContext;

    /**
     * Set on each setData call that gets non-null data; openTopic and updateLayoutParams read it,
     * so they depend on an earlier successful bind.
     */
    private PlayerCardData cardData;

    private View rootView;

    private Context context;

    private PostUserContentView userContentView;

    private PostTitleTextView titleView;

    /**
     * Replaced by a fresh range on every bind, so it never carries a start taken from earlier
     * data.
     */
    private RangeBean postBean;

    private RoundCornerLayout roundCornerLayout;

    /**
     * Taken from the card's raw data by applyKeywordHighlight and read by updateCornerStroke,
     * which is why setData reads it before the stroke is set.
     */
    private String keyword;

    /**
     * Prefers the activity found from the FL context; only when there is none and a parent is
     * given does it fall back to the FL context's own Context, or to the parent's when that is
     * null. With no activity and no parent the result stays null.
     */
    private Context resolveContext(@NonNull FLContext flContext, ViewGroup parent) {
        Context context = DialogUtil.getActivity(flContext.getActivity());
        if (context == null && parent != null) {
            // Fall back to the FL context, or to the parent's context when it has none
            if (flContext.getContext() == null) {
                context = parent.getContext();
            } else {
                context = flContext.getContext();
            }
        }
        return context;
    }

    /**
     * Gives the user-content view a small top margin and indents it only for plate cards; every
     * other type gets a left margin of 0, so a reused view loses an earlier indent.
     */
    protected void updateLayoutParams() {
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) userContentView.getLayoutParams();
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_s);
        layoutParams.leftMargin =
            cardData.type.equals("plate")
                ? context.getResources()
                    .getDimensionPixelOffset(R.dimen.gdp_default_card_space_vertical_l)
                : 0;
        userContentView.setLayoutParams(layoutParams);
    }

    /**
     * Copies the media fields into a new MediaMeta; null data yields an empty MediaMeta rather
     * than null.
     */
    private MediaMeta createBean(PlayerCardData data) {
        MediaMeta mediaMeta = new MediaMeta();
        if (data != null) {
            mediaMeta.setUrl(data.url);
            mediaMeta.setName(data.name);
            mediaMeta.setFormat(data.format);
            mediaMeta.setHeight(data.height);
            mediaMeta.setSizeLevel(data.sizeLevel);
            mediaMeta.setWidth(data.width);
        }
        return mediaMeta;
    }

    private void bindBean(MediaMeta bean) {
        // Does nothing until build has inflated the views; setData calls this last, after cardData
        // is set, because buildPostBean reads it.
        if (rootView == null || bean == null || userContentView == null) {
            return;
        }
        userContentView.updateContent(bean, buildPostBean(cardData));
        updateLayoutParams();
    }

    private void registerClickListener() {
        userContentView.setUserContentClickLisenter(this);
    }

    /**
     * Sends the topic id as a JSON object with one tid entry, for example {"tid":"42"}, as the
     * custom open-topic event; a tid of 0 sends nothing.
     */
    private void openTopic() {
        long tid = cardData.tid;
        if (TextUtils.isEmpty(String.valueOf(tid)) || tid == 0) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("tid", String.valueOf(tid));
        FLEngine.getInstance(context).getService(CardActionService.class)
            .click(flContext, this,
                new CardActionService.Action(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                    JsonUtils.toJson(param)));
    }

    private RangeBean buildPostBean(PlayerCardData data) {
        if (postBean != null) {
            postBean = null;
        }
        postBean = new RangeBean();
        // The range ends at the current time in epoch milliseconds, as text; the start depends on
        // the card type below.
        postBean.setEnd(String.valueOf((System.currentTimeMillis())));
        // For example a plate card with timeType 0 starts at createTime and one with any other
        // timeType at updateTime, topic and reply cards always start at updateTime, and unknown
        // types start at an empty string.
        switch (data.type) {
            case "topic":
            case "reply":
                postBean.setStart(data.updateTime);
                break;
            case "plate":
                postBean.setStart(resolveContent(data));
                break;
            default:
                postBean.setStart("");
                break;
        }
        return postBean;
    }

    private String resolveContent(PlayerCardData data) {
        if (data.timeType == 0) {
            return data.createTime;
        } else {
            return data.updateTime;
        }
    }

    private void updateTitle(PlayerCardData data) {
        if (titleView == null) {
            Log2.warn(TAG, "postTitleTextView is null");
            return;
        }
        // The vote details are parsed only to decide whether the vote tag is added.
        List<VoteDetailBean> votes = parseVoteDetails(data.voteDetails);
        List<String> tags = buildTitleTags(votes, data);
        // The title is shown only for topic cards with a non-empty title; every other case hides
        // the view instead of leaving earlier text.
        if (!TextUtils.isEmpty(data.title) && data.type.equals("topic")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleAndTags(data.title, tags);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void updateCornerStroke(PlayerCardData data) {
        if (roundCornerLayout == null) {
            Log2.warn(TAG, "roundCornerLayout is null");
            return;
        }
        // A stroke is drawn only for plate cards without a search keyword; keyword results get
        // width 0, and applyKeywordHighlight may tint their background instead.
        roundCornerLayout.setStrokeWidth(
            data.type.equals("plate") && TextUtils.isEmpty(keyword)
                ? context.getResources().getDimensionPixelOffset(R.dimen.gdp_auto_size_step_granularity)
                : 0);
    }

    private void updateUserContentWidth(PlayerCardData data) {
        // Only plate cards on wide screens get an explicit width; other cases leave the view's
        // width as it is.
        if (ScreenUtils.isWideScreen(context) && data.type.equals("plate")) {
            // Example: a content width of 1200 minus a margin of 48 gives 1152, halved to 576;
            // with padding_l of 24 (three times is 72) and 40dp being 120 at density 3, the width
            // is 576 - 72 - 120 = 384.
            int itemWidth = ScreenLayoutUtil.getContentWidth(context, 3) - ScreenUtils
                .getMarginWithInset(context);
            itemWidth = itemWidth / 2 - context.getResources().getDimensionPixelOffset(R.
                dimen.padding_l) * 3 - DensityUtil.dp2px(context, 40);
            userContentView.setUserContentWidth(itemWidth);
        }
    }

    private List<VoteDetailBean> parseVoteDetails(String detailsJson) {
        List<VoteDetailBean> list = new ArrayList<VoteDetailBean>();
        // A null or empty string yields an empty list, so buildTitleTags sees no votes.
        if (!TextUtils.isEmpty(detailsJson)) {
            Gson gson = new Gson();
            list = gson.fromJson(detailsJson, new TypeToken<List<VoteDetailBean>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Each flag adds its code when non-empty and not "0", in a fixed order: hot "1", boutique "0",
     * topped "2", then "4" when any vote exists. Example: hotFlag "1", toppedFlag "3" and one vote
     * give ["1", "2", "4"].
     */
    private List<String> buildTitleTags(List<VoteDetailBean> votes, PlayerCardData data) {
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(data.hotFlag) && !"0".equals(data.hotFlag)) {
            tags.add(String.valueOf(1));
        }
        if (!TextUtils.isEmpty(data.boutiqueFlag) && !"0".equals(data.boutiqueFlag)) {
            tags.add(String.valueOf(0));
        }
        if (!TextUtils.isEmpty(data.toppedFlag) && !"0".equals(data.toppedFlag)) {
            tags.add(String.valueOf(2));
        }
        if (!CollectionUtil.isEmpty(votes)) {
            tags.add(String.valueOf(4));
        }
        return tags;
    }

    @Override
    public void onUserContentClickWithFlag(boolean flag) {
        openTopic();
    }

    @Override
    public void onUserContentClick() {
        openTopic();
    }

    private void applyKeywordHighlight() {
        // The keyword comes from the card's raw FL data, not from PlayerCardData.
        keyword = getData().getData().optString("keyword");
        // Tints the background only on the first page and only when a keyword is present;
        // otherwise the background is left unchanged.
        if (PgsMomentCache.getInstance().isFirstPage() && !TextUtils.isEmpty(keyword)
            && roundCornerLayout != null) {
            roundCornerLayout.setBackgroundColor(ContextCompat
                .getColor(context, R.color.gdp_black_alpha_5));
        }
    }

    private void bindViews(View view) {
        userContentView = view.findViewById(R.id.post_user_content_view);
        titleView = view.findViewById(R.id.post_title_textview);
        roundCornerLayout = view.findViewById(R.id.post_round_corner_layout);
        // In age-adapter mode the title text size is forced to the body2 dimension.
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, titleView, context.getResources().getDimension(
                R.dimen.emui_text_size_body2));
        }
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, PlayerCardData data) {
        // Null data returns before any field changes, so the views keep whatever an earlier bind
        // set.
        if (data == null) {
            Log2.warn(TAG, "card data is empty");
            return;
        }
        // Must run before updateCornerStroke, which reads the keyword stored here.
        applyKeywordHighlight();
        cardData = data;

        MediaMeta chooseBean = createBean(cardData);
        registerClickListener();
        updateTitle(data);
        updateCornerStroke(data);
        updateUserContentWidth(data);
        bindBean(chooseBean);
    }

    /**
     * Stores the FL context and resolved Context for later binds and clicks; the layout is
     * inflated without being attached to the container here.
     */
    @Override
    protected View build(FLContext flContext, ViewGroup container) {
        this.flContext = flContext;
        this.context = resolveContext(flContext, container);
        this.rootView = LayoutInflater.from(context).inflate(
            R.layout.gdp_view_forum_player_head_card, container, false);
        bindViews(rootView);
        return rootView;
    }
}
