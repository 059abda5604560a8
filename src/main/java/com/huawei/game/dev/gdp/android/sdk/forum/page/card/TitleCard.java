/*
 * Builds the title bar shown at the top of the forum pages: a back button, a title, an optional
 * search box, a "more" menu and a close button, coloured from the theme values cached in
 * PgsMomentCache. build inflates and themes the views, wires the buttons and stores the FLContext
 * that later calls rely on, so it has to run before setData. setData then adapts the bar to the
 * page type, creates the more menu on reply and topic pages, and, inside the topic detail
 * activity, subscribes to one scroll-related event that shows or hides either the title text or
 * the whole header. Choosing a menu entry either opens the post editor or shows a delete dialog,
 * whose callback posts a delete event and finishes the activity. unbind cancels the subscription.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeleteTopicEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MenuPopup;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.RoundCornerLayout;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.support.ActivityCloser;
import com.huawei.game.dev.gdp.android.sdk.support.DeletePostDialog;
import com.huawei.game.dev.gdp.android.sdk.support.DeleteTopicDialog;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.api.EventQueue;

import java.util.List;

public class TitleCard extends FLCard<TitleCardData> {
    private static final String TAG = "TitleCard";

    private View rootView;

    private View innerContainer;

    private TextView titleView;

    private ImageView backImage;

    private ImageView rightImage;

    private ImageView closeButton;

    private RoundCornerLayout roundContainer;

    private ImageView dividerLine;

    /**
     * Saved in build; setData, the menu, dialogs and click handlers all read the context and
     * activity through it.
     */
    private FLContext context;

    /**
     * Stays null unless setupMoreMenu accepts the page type; onMoreClicked does nothing while it
     * is null.
     */
    private MenuPopup moreMenu;

    /**
     * Set only when subscribeTopicPageEvents subscribes; cleared in unbind under the same activity
     * check.
     */
    private int subscriptionId;

    /**
     * Holds the header height read from rootView on the first header event; later toggles reuse
     * this value instead of measuring the bar again.
     */
    private int headerHeight = 0;

    private View leftButton;

    private View rightButton;

    /**
     * Reacts to scroll position on the first page of the topic detail activity. A negative
     * position shows a hidden header and a positive one hides a visible header, while 0 (also
     * returned for an empty or non-String payload) changes nothing. For example, "5" hides a
     * visible bar, and "abc" parses to -1 and shows a hidden bar.
     */
    private void updateHeaderVisibility(EventCallback.Message message) throws RemoteException {
        int position = parsePosition(message);
        Log2.warn(TAG, "subscribe, position: " + position);
        if (this.headerHeight == 0) {
            this.headerHeight = this.rootView.getHeight();
        }

        if (position < 0 && this.rootView.getVisibility() == View.GONE) {
            DensityUtil.toggleTitleBar(true, this.innerContainer, this.rootView, this.headerHeight);
        } else if (position > 0 && this.rootView.getVisibility() == View.VISIBLE) {
            DensityUtil.toggleTitleBar(false, this.innerContainer, this.rootView, this.headerHeight);
        }
    }

    /**
     * Used when the topic detail activity is not the first page. Any value below 1 hides the title
     * text, including 0 for an empty payload and -1 for an unparsable one. A value of 1 or more
     * shows it and refreshes its wording from the media type.
     */
    private void onReplyPositionChanged(EventCallback.Message message) throws RemoteException {
        int type = parsePosition(message);
        Log2.warn(TAG, "subscribe, position: " + type);
        if (type < 1) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            setTitleByMediaType(this.titleView);
        }
    }

    /**
     * Returns 0 for a missing, non-String or empty payload, -1 when the text is not an integer,
     * and otherwise the parsed value. Callers treat 0 and -1 differently.
     */
    private int parsePosition(EventCallback.Message message) {
        String flag = "";
        if (message.payload instanceof String) {
            flag = (String) message.payload;
        }
        if (TextUtils.isEmpty(flag)) {
            Log2.info(TAG, "flag is null.");
            return 0;
        }
        int position = -1;
        try {
            position = Integer.parseInt(flag);
        } catch (Exception e) {
            Log2.debug(TAG, "flag parseInt failed, flag: " + flag);
        }
        return position;
    }

    @Override
    protected void setClickAction(FLContext flContext) {}

    @Override
    protected void setData(FLContext flContext, FLDataGroup flDataGroup, TitleCardData data) {
        // applyPageType and setupMoreMenu use views and the stored context from build, so this
        // card must be built before data is bound.
        applyPageType(data);
        setupMoreMenu(data);
        subscribeTopicPageEvents(flContext);
    }

    /**
     * Subscribes only inside PgsMomentTopicDetailActivity. PgsMomentCache.isFirstPage chooses the
     * event: the first page toggles the whole header, and other pages toggle only the title text.
     */
    private void subscribeTopicPageEvents(FLContext flContext) {
        if (flContext != null && flContext.getContext() instanceof PgsMomentTopicDetailActivity) {
            EventQueue eventQueue;
            String eventName;
            EventCallback messageCallback;
            if (!PgsMomentCache.getInstance().isFirstPage()) {
                eventQueue = EventBus.getInstance().getEventQueue();
                eventName = EventType.CUSTOM_REFRESH_TITLE_SHOW_TOPIC_PAGE.getEventName();
                messageCallback = message -> onReplyPositionChanged(message);
            } else {
                eventQueue = EventBus.getInstance().getEventQueue();
                eventName = EventType.CUSTOM_REFRESH_TITLE_SHOW_ALL_TOPIC_PAGE.getEventName();
                messageCallback = message -> updateHeaderVisibility(message);
            }
            subscriptionId = eventQueue.subscribe(eventName, messageCallback);
        }
    }

    /**
     * A null page type leaves the bar as built. "topicPage" prepares the media-type title but
     * hides it until a position event shows it, and "replyPage" shows a title carrying the reply
     * count. "platePage" swaps the back icon for the home logo, removes the back click so the
     * forum home does not finish itself, and shows the search box; the first two checks are an
     * if/else, and this third check is separate.
     */
    private void applyPageType(TitleCardData data) {
        String type = data.pageType;
        if (type == null) {
            return;
        }

        Context context = this.context.getContext();
        if (type.equals("topicPage")) {
            // 隐藏主题标题栏
            setTitleByMediaType(this.titleView);
            this.titleView.setVisibility(View.GONE);
        } else if (data.pageType.equals("replyPage")) {
            this.titleView.setText(context.getString(R.string.gdp_orum_comments_detail_title, data.replyCount));
            this.titleView.setVisibility(View.VISIBLE);
        }

        // 论坛页面
        if (data.pageType.equals("platePage")) {
            this.backImage.setBackgroundResource(R.drawable.gdp_home_logo);
            // 禁止掉返回监听事件
            leftButton.setOnClickListener(null);
            setupSearchView();
        }
    }

    /**
     * Creates the popup anchored to the right image only when setupMenu accepts the page type; the
     * click listener captures this card data for the edit and delete actions.
     */
    private void setupMoreMenu(TitleCardData data) {
        if (!setupMenu(data)) {
            return;
        }
        moreMenu = new MenuPopup(context.getContext(), rightImage, buildMenuItems(data.pageType));
        moreMenu.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick(data, parent, view, position, id));
    }

    /**
     * Identifies the clicked entry by comparing its displayed text with the localized modify and
     * delete strings, so the entries built in buildMenuItems must use those same resources. The
     * item view is cast to TextView, and the menu is dismissed after any non-empty entry.
     */
    private void onMenuItemClick(TitleCardData data, AdapterView parent, View view, int position, long id) {
        String text = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals(context.getContext().getString(R.string.gdp_forum_comments_popmenu_modify))) {
            editPost(data);
        } else if (text.equals(context.getContext().getString(R.string.gdp_forum_comments_popmenu_delete))) {
            showDeleteDialog(data);
        }
        moreMenu.dismiss();
    }

    /**
     * Picks the dialog from the page type: a reply page targets postId and a topic page targets
     * topicId. Each dialog receives a callback that posts the matching delete event and then
     * finishes the current activity.
     */
    private void showDeleteDialog(TitleCardData data) {
        if ("replyPage".equals(data.pageType)) {
            DeletePostDialog deletePostDialog = new DeletePostDialog(context.getContext(), data.postId, () -> deleteReplyAndFinish(data));
            deletePostDialog.show();
        }
        if ("topicPage".equals(data.pageType)) {
            DeleteTopicDialog deleteTopicDialog = new DeleteTopicDialog(context.getContext(), data.topicId, () -> deleteTopicAndFinish(data));
            deleteTopicDialog.show();
        }
    }

    private void deleteTopicAndFinish(TitleCardData data) {
        deleteTopic(data.topicId);
        this.context.getActivity().finish();
    }

    private void deleteReplyAndFinish(TitleCardData data) {
        deleteReply(data.postId);
        this.context.getActivity().finish();
    }

    /**
     * Posts a DeleteTopicEvent carrying the topic id for whatever listens for topic deletion.
     */
    private void deleteTopic(long topicId) {
        DeleteTopicEvent event = new DeleteTopicEvent();
        event.setTid(topicId);
        event.post();
    }

    /**
     * Posts a DeletePostEvent, built with the post id, in the same way for post deletion.
     */
    private void deleteReply(long postId) {
        DeletePostEvent.builder().setPid(postId).build().post();
    }

    /**
     * Topic pages get modify and delete entries; every other page type, which after setupMenu
     * means reply pages, gets delete alone.
     */
    private List<String> buildMenuItems(String pageType) {
        // 主题页和详情页菜单选项
        if ("topicPage".equals(pageType)) {
            return Lists.newArrayList(context.getContext().getString(R.string.gdp_forum_comments_popmenu_modify), context.getContext().getString(R.string.gdp_forum_comments_popmenu_delete));
        }
        return Lists.newArrayList(context.getContext().getString(R.string.gdp_forum_comments_popmenu_delete));
    }

    /**
     * Returns false for a null page type or for any type other than "replyPage" and "topicPage",
     * which leaves moreMenu null. When the combination container is visible, the close button's
     * end margin is set to 32dp; this relies on its layout params being MarginLayoutParams.
     */
    private boolean setupMenu(TitleCardData data) {
        String pageType = data.pageType;
        if (pageType == null) {
            return false;
        }
        // 主题详情页右侧才有菜单选项
        if (!pageType.equals("replyPage") && !data.pageType.equals("topicPage")) {
            return false;
        }

        if (data.isCombinationVisible()) {
            roundContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = closeButton.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) params).setMarginEnd(DensityUtil.dp2px(context.getContext(), 32));
            closeButton.setLayoutParams(params);
        }
        return true;
    }

    /**
     * Wraps the card's UBB bean in PublishPostData and finishes the current detail activity before
     * starting the editor. The editor is started with FLAG_ACTIVITY_NEW_TASK, the post data and
     * key_is_update set to true, and request code 1; a failure to start it is only logged.
     */
    private void editPost(TitleCardData data) {
        // 帖子编辑页面数据获取
        UbbBean ubb = data.getUbbBean();
        PublishPostData publishPostData = new PublishPostData(ubb);
        context.getActivity().finish();

        Intent editIntent = new Intent(context.getActivity(), PgsMomentPublishPostActivity.class);
        editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 特殊编辑用户修改的数据类
        editIntent.putExtra("key_publish_data", publishPostData);
        // 帖子编辑控制变量
        editIntent.putExtra("key_is_update", true);
        try {
            context.getActivity().startActivityForResult(editIntent, 1);
        } catch (Exception e) {
            Log2.debug(TAG, "open moment publish post activity error : " + e.toString());
        }
    }

    /**
     * mediaType "2" selects the moment-detail title and any other integer the post-detail title. A
     * null or non-numeric mediaType makes parseInt throw, which is caught and logged, and the text
     * is left unchanged.
     */
    private void setTitleByMediaType(TextView textView) {
        try {
            String label = getData().mediaType;
            int labelNumber = Integer.parseInt(label);
            // 普通帖子和动态文案判定
            int titleRes = labelNumber == 2 ? R.string.gdp_forum_post_moment_detail : R.string.gdp_forum_post_detail_title;
            textView.setText(titleRes);
        } catch (Exception e) {
            Log2.debug(TAG, "mediaType parseInt failed, mediaType: " + getData().mediaType);
        }
    }

    /**
     * All search colours come from the cached hex text colour: the box background uses it with
     * alpha 13, and the icon and hint text use it with alpha 153. The click listener opens
     * PgsMomentSearchActivity from the card's context.
     */
    private void setupSearchView() {
        Context context = this.context.getContext();
        // 论坛主页面搜索
        RoundCornerLayout searchLayout = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_searchview);
        searchLayout.setVisibility(View.VISIBLE);
        ImageView icon = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_search_icon);
        TextView textView = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_search_text);
        String hexColor = PgsMomentCache.getInstance().getTextColor();
        searchLayout.setBackgroundColor(DrawableColorUtils.withAlpha(Color.parseColor(hexColor), 13));
        int color = DrawableColorUtils.withAlpha(Color.parseColor(hexColor), 153);
        Drawable searchIcon = ContextCompat.getDrawable(context, R.drawable.gdp_ic_public_search);
        searchIcon.setTint(color);
        icon.setImageDrawable(searchIcon);
        textView.setTextColor(color);
        // 适老化搜索框字体
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            float fontSize = context.getResources().getDimension(R.dimen.emui_text_size_body1);
            TextSizeUtils.applyTextSize(context, textView, fontSize);
        }

        textView.setText(context.getString(R.string.gdp_forum_search_post_hint));
        searchLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (context != null) {
                    Intent intent = new Intent(context, PgsMomentSearchActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Views are looked up first, then the icons are tinted, the theme colours and background are
     * applied, the buttons are wired and the title colour is set. leftButton is assigned during
     * wiring, which applyPageType later needs for plate pages.
     */
    @Override
    public View build(FLContext flContext, ViewGroup viewGroup) {
        this.context = flContext;
        rootView  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gdp_activity_pgs_moment_title_card, viewGroup, false);
        innerContainer = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_container);
        titleView = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_textview);
        // 适老化标题栏
        if (TextSizeUtils.isAgeAdapterMode(viewGroup.getContext())) {
            float fontSize = viewGroup.getContext()
                .getResources()
                .getDimension(R.dimen.hwappbarpattern_title_text_size);
            TextSizeUtils.applyTextSize(viewGroup.getContext(), titleView, fontSize);
        }

        backImage = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_back);
        rightImage = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_right_img);
        closeButton = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_close);
        roundContainer = this.rootView.findViewById(R.id.gdp_pgs_moment_combinations_container);
        dividerLine = this.rootView.findViewById(R.id.gdp_pgs_moment_splitting_line);

        // 背景图重新设置
        DrawableColorUtils.applyIconBackground(backImage, R.drawable.gdp_ic_public_back, true);
        DrawableColorUtils.applyIconBackground(rightImage, R.drawable.gdp_ic_public_more, true);
        DrawableColorUtils.applyIconBackground(closeButton, R.drawable.gdp_ic_public_close, true);

        applyThemeColors();
        applyBackground(this.context);
        // 绑定点击事件
        setupClickListeners();
        applyTitleColor(titleView);

        return this.rootView;
    }

    private void setupClickListeners() {
        leftButton = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_left);
        leftButton.setOnClickListener(view -> onBackClicked(view));

        closeButton.setOnClickListener(view -> onCloseClicked(view));
        rightButton = this.rootView.findViewById(R.id.gdp_pgs_moment_titlecard_right);
        rightButton.setOnClickListener(view -> onMoreClicked(view));
    }

    /**
     * On the first page the title keeps the colour from the layout; other pages take the cached
     * text colour.
     */
    private void applyTitleColor(TextView textView) {
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            int color = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
            textView.setTextColor(color);
        }
    }

    /**
     * The first page uses a fixed white colour resource, and other pages use the cached text
     * colour with alpha 26. The same colour fills the divider and both the fill and the stroke of
     * the combination container.
     */
    private void applyThemeColors() {
        int themeColor;
        if (PgsMomentCache.getInstance().isFirstPage()) {
            themeColor = this.context.getContext().getResources().getColor(R.color.gdp_forum_vote_base_white_05);
        } else {
            int baseColor = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
            themeColor = DrawableColorUtils.withAlpha(baseColor, 26);
        }
        dividerLine.setBackgroundColor(themeColor);
        roundContainer.setBackgroundColor(themeColor);
        roundContainer.setStrokeColor(themeColor);
    }

    private void onBackClicked(View view) {
        this.context.getActivity().finish();
    }

    private void onMoreClicked(View view) {
        if (moreMenu == null) {
            return;
        }
        moreMenu.show();
    }

    /**
     * Unlike back, which finishes only the current activity, close hands off to
     * ActivityCloser.finishAll and needs no card state.
     */
    private static void onCloseClicked(View view) {
        ActivityCloser.finishAll();
    }

    /**
     * The first page gets the translucent primary colour. Otherwise a non-empty config key makes
     * the bar transparent, since colour 0 has zero alpha, and without one the shared page
     * background is applied.
     */
    private void applyBackground(FLContext flContext) {
        if (PgsMomentCache.getInstance().isFirstPage()) {
            int primaryColor = flContext.getContext().getResources().getColor(R.color.gdp_color_primary_translucent);
            innerContainer.setBackgroundColor(primaryColor);
        } else if (!TextUtils.isEmpty(PgsMomentCache.getInstance().getConfigKey())) {
            innerContainer.setBackgroundColor(0);
        } else {
            DrawableColorUtils.applyPageBackground(innerContainer);
        }
    }

    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        Log2.warn(TAG, TAG + ", unbind");
        // Uses the same activity check as subscribeTopicPageEvents, so the id is cancelled only
        // where a subscription could have been made.
        if (flContext != null && flContext.getContext() instanceof PgsMomentTopicDetailActivity) {
            EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
            subscriptionId = 0;
        }
    }
}
