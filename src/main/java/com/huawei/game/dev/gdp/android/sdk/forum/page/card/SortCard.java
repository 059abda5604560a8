/*
 * Renders the comment-section header card, which shows a title with the comment count and a
 * two-entry sort spinner, and keeps it in step with event-bus messages. build inflates the views
 * and registers three event subscriptions, setData fills the spinner and title from the bound
 * SortCardData, and unbind cancels the subscriptions, so build must run before setData or any
 * event handler, since all of them touch the inflated views. A user pick in the spinner writes a
 * sort direction into the cached detail or post model, chosen by the page type, and triggers a
 * list refresh. Posting, bottom-button and delete events can show or hide the card, update the
 * count and scroll the list to its end.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.primitive.FLArray;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.data.primitive.ListModel;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.EventContent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.PlateSpinnerAdapter;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.SortSpinner;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.flowlist.FlowList;

import java.util.ArrayList;
import java.util.List;

public class SortCard extends FLCard<SortCardData> implements SortSpinner.SpinnerExtendClickListener {
    private static final String TAG = "SortCard";

    /**
     * Each subscription id is the handle returned by subscribe in build; unbind uses it to cancel
     * the subscription and then resets it to 0.
     */
    private int postReplySubscription;

    private int bottomCommentSubscription;

    private int deleteCommentSubscription;

    private RelativeLayout rootLayout;

    private SortSpinner spinner;

    private TextView titleView;

    private PlateSpinnerAdapter spinnerAdapter;

    /**
     * Stays -1 until setupSpinner stores the default index, which initSortOptions passes as 1.
     */
    private int selectedPosition = -1;

    private String pageType;

    /**
     * Swallows the first onItemSelected callback, the one caused by the initial selection, so that
     * binding the card does not refresh the list. It is set to false once and never reset, so only
     * the first callback in the card's lifetime is skipped.
     */
    private boolean ignoreFirstSelection = true;

    /**
     * Set in setData and read by the event handlers and hasComments for the post index and the
     * comment count.
     */
    private SortCardData sortData;

    @Override
    public void onExtendClick() { }

    private void subscribeDeleteCommentEvent() {
        deleteCommentSubscription = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE.getEventName(), this::onReplyPageListChanged);
    }

    /**
     * Fires when a comment is deleted on the reply page. It looks only at the first data group of
     * the cached post model's flow list and hides the card when that group has 0 items, otherwise
     * it shows it. If the flow list is null, the data source is null or empty, or the group is
     * null, visibility stays as it is.
     */
    private void onReplyPageListChanged(EventCallback.Message message) throws RemoteException {
        FlowList flowList = PgsMomentCache.getInstance().getPostModel().getFlowList();
        // 评论列表
        if (flowList == null) {
            return;
        }
        FLDataSource dataSource = flowList.getData().getDataSource();
        if (dataSource != null && dataSource.getDataGroupSize() != 0) {
            FLDataGroup item = dataSource.getDataGroupByIndex(0);
            if (item == null) {
                return;
            }
            Log2.warn(TAG, "reply page current flowlist size" + item.getSize());
            rootLayout.setVisibility(item.getSize() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void subscribePostReplyEvent(FLContext flContext) {
        postReplySubscription = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_POST_REPLY_ON_REPLY_PAGE.getEventName(), message -> onCommentCountChanged(flContext, message));
    }

    private void subscribeBottomCommentEvent(FLContext flContext) {
        bottomCommentSubscription = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_CLICK_BOTTOM_COMMENT_BUTTON.getEventName(), message -> onReplyInputCardTag(flContext, message));
    }

    /**
     * Handles a newly created reply. The card is made visible before the payload is checked, so
     * even a payload that fails to parse or belongs to another post still shows it. The JSON
     * payload is parsed into EventContent, and only an event whose postIndex matches this card's
     * data scrolls the list and writes the new count into sortData and the title.
     */
    private void onCommentCountChanged(FLContext flContext, EventCallback.Message message) throws RemoteException {
        // receive reply create completed event
        rootLayout.setVisibility(View.VISIBLE);
        EventContent eventParams = JsonUtils.fromJson(message.getPayload(String.class), EventContent.class);
        if (eventParams == null) {
            return;
        }
        if (sortData.postIndex != eventParams.getPostIndex()) {
            return;
        }
        scrollToEnd(flContext);
        // comments new.
        sortData.commentCount = eventParams.getCommentCount();
        sortData.getData().optInt("comments", eventParams.getCommentCount());
        this.titleView.setText(flContext.getContext().getResources().getString(R.string.gdp_forum_cards_sort_title, sortData.commentCount));
    }

    /**
     * Brings the end of the flow list into view after a reply or a bottom-button tap. With a data
     * source of 10 items, lastPosition is 9: if the first visible item is 3, item 8 is scrolled to
     * the top with offset 0; if the first visible item is 9 or later, the framework scroller is
     * asked for offset -1 instead. It returns early without scrolling when there is no layout, the
     * layout view is not a RecyclerView, or it has no layout manager.
     */
    private void scrollToEnd(FLContext flContext) {
        FLayout fLayout = flContext.getFLayout();
        if (fLayout == null) {
            Log2.info(TAG, "fLayout is null.");
            return;
        }
        LayoutView layoutView = fLayout.getLayoutView();
        if (layoutView == null || !(layoutView.getView() instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) layoutView.getView();
        // The cast expects the RecyclerView to use a LinearLayoutManager, since
        // findFirstVisibleItemPosition and scrollToPositionWithOffset come from it.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            Log2.info(TAG, "manager is null.");
            return;
        }
        int lastPosition = fLayout.getDataSource().getSize() - 1;
        int firstPosition = manager.findFirstVisibleItemPosition();
        Log2.warn(TAG, "firstVisibleItemPosition: " + firstPosition);
        if (firstPosition < lastPosition) {
            Log2.warn(TAG, "scrollToPosition == " + (lastPosition - 1));
            manager.scrollToPositionWithOffset(lastPosition - 1, 0);
        } else if (firstPosition >= lastPosition) {
            Log2.warn(TAG, "scrollToOffset == -1");
            flContext.getScroller().scrollToOffset(-1, false);
        }
    }

    /**
     * Only a String payload equal to "TopicReplyInputCard" scrolls the list. Any other payload
     * type leaves the tag empty and returns early.
     */
    private void onReplyInputCardTag(FLContext flContext, EventCallback.Message message) throws RemoteException {
        // 点击底部评论按钮，滚动到列表末尾
        String tag = "";
        if (message.payload instanceof String) {
            tag = (String) message.payload;
        }
        if (TextUtils.isEmpty(tag)) {
            Log2.info(TAG, "tag : " + tag);
            return;
        }
        if (!"TopicReplyInputCard".equals(tag)) {
            return;
        }
        scrollToEnd(flContext);
    }

    /**
     * The names are added ascending first and descending second, so index 0 means ascending and
     * index 1 descending. This matches the direction mapping in the selection listener, and the
     * default index 1 selects descending.
     */
    private void initSortOptions(Context context) {
        String descName = context.getResources().getString(R.string.gdp_forum_reply_sort_desc);
        String ascName = context.getResources().getString(R.string.gdp_forum_reply_sort_asc);
        List<String> sortNames = new ArrayList<>();
        sortNames.add(ascName);
        sortNames.add(descName);
        setupSpinner(context, sortNames, 1);
    }

    /**
     * Replaces the adapter and listener on every call and records defPosition as the current
     * selection before it is applied to the spinner.
     */
    private void setupSpinner(Context context, List<String> sorts, int defPosition) {
        selectedPosition = defPosition;
        spinnerAdapter = new PlateSpinnerAdapter(context, sorts, R.layout.gdp_activity_pgs_moment_sort_spinner_item);
        spinner.setAdapter(spinnerAdapter);
        // 是否显示阴影
        spinner.setListShadowEnabled(true);
        spinner.setListShadowSize(2);
        spinner.setListShadowColor(R.color.hwspinner_list_shadow_color);
        // 排序选项监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ignoreFirstSelection) {
                    Log2.warn(TAG, "spinner initialization click");
                    ignoreFirstSelection = false;
                    return;
                }
                // 0方向代表正序，1代表倒序
                int direction = position != 0 ? 1 : 0;
                // pageType is set by updateTitle. "topic" updates the detail model and refreshes
                // the reply list, "reply" updates the post model and refreshes the cid list, and
                // any other page type changes nothing.
                if ("topic".equals(pageType)) {
                    PgsMomentCache.getInstance().getDetailModel().setSortOrder(direction);
                    FlowListRefresher.refreshReplyList(context);
                } else if ("reply".equals(pageType)) {
                    PgsMomentCache.getInstance().getPostModel().setSortOrder(direction);
                    FlowListRefresher.refreshCidList(context);
                }
            }
        });
        // Applying the default selection can fire onItemSelected, and that first callback is
        // dropped by ignoreFirstSelection.
        spinner.setSelection(selectedPosition);
        spinner.setExtendClick(this);
    }

    /**
     * A "topic" page gets a fixed title. A "reply" page shows the comment count and is hidden when
     * hasComments finds no comments. Other page types leave the title and visibility untouched.
     */
    private void updateTitle(Context context, SortCardData data) {
        this.pageType = data.pageType;
        if ("topic".equals(this.pageType)) {
            this.titleView.setText(R.string.gdp_forum_reply_sort_title_all);
        } else if ("reply".equals(this.pageType)) {
            rootLayout.setVisibility(hasComments() ? View.VISIBLE : View.GONE);
            this.titleView.setText(context.getResources().getString(R.string.gdp_forum_cards_sort_title, this.sortData.commentCount));
        }
    }

    /**
     * Walks cardScope, then data[0], then commentPageInfo, then list in the card's raw data. A
     * missing level at any step counts as no comments, and so does a list with 0 entries.
     */
    private boolean hasComments() {
        FLMap cardScope = sortData.getData().optMap("cardScope");
        if (cardScope == null) {
            return false;
        }
        FLArray dataInFLMap = cardScope.optArray("data");
        if (dataInFLMap == null) {
            return false;
        }
        FLMap commentPageInfo = dataInFLMap.optMap(0);
        if (commentPageInfo == null) {
            return false;
        }
        commentPageInfo = commentPageInfo.optMap("commentPageInfo");
        if (commentPageInfo == null) {
            return false;
        }
        ListModel listData = commentPageInfo.optArray("list");
        if (listData == null) {
            return false;
        }
        // 楼层内数据
        return listData.size() != 0;
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup flDataGroup, SortCardData data) {
        // Must be stored before updateTitle runs, because updateTitle reads commentCount and
        // hasComments reads the raw data from this field.
        sortData = data;
        initSortOptions(flContext.getContext());
        updateTitle(flContext.getContext(), sortData);
    }

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        // 适老化排序card
        int sortCardId = TextSizeUtils.isAgeAdapterMode(context.getContext()) ? R.layout.gdp_activity_pgs_moment_ageadapter_sortcard_layout : R.layout.gdp_activity_pgs_moment_sortcard_layout;
        View view = LayoutInflater.from(context.getContext()).inflate(sortCardId, parent, false);
        rootLayout = view.findViewById(R.id.sortCardRoot);
        titleView = view.findViewById(R.id.sortcard_left_textview);
        // 大字体适配
        if (TextSizeUtils.isAgeAdapterMode(context.getContext())) {
            float fontSize = context.getContext().getResources().getDimension(R.dimen.emui_text_size_body1);
            TextSizeUtils.applyTextSize(context.getContext(), titleView, fontSize);
        }
        spinner = view.findViewById(R.id.sortcard_spinner_id);
        // 订阅发表评论成功事件
        subscribePostReplyEvent(context);
        // 订阅底部评论按钮点击事件
        subscribeBottomCommentEvent(context);
        subscribeDeleteCommentEvent();
        return view;
    }

    /**
     * Cancels all three event subscriptions registered in build, so that no handler runs against
     * views of a card that is no longer bound.
     */
    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        EventBus.getInstance().getEventQueue().unsubscribe(postReplySubscription);
        EventBus.getInstance().getEventQueue().unsubscribe(bottomCommentSubscription);
        EventBus.getInstance().getEventQueue().unsubscribe(deleteCommentSubscription);
        postReplySubscription = 0;
        bottomCommentSubscription = 0;
        deleteCommentSubscription = 0;
    }
}
