/*
 * Shows an empty-state warning inside a flow list, using NodataWarnLayout for the image and text.
 * setData picks the mode from pageType. On the topic detail page it shows the closed or no-reply
 * image when the post list looks empty. On the plate page it shows a no-network or no-data warning
 * when the topic list is empty. Subscriptions to three events, made in build, keep it current: a
 * plate-empty flag, a reply on the topic page and a post deletion. When setEmptyLayout shows the
 * card, it stretches the layout so its bottom reaches 56 dp above the bottom of the visible
 * window.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.primitive.FLArray;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.data.primitive.ListModel;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.view.NodataWarnLayout;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.flowlist.FlowList;

/**
 * Class NoDataCard
 *
 */
public class NoDataCard extends FLCard<NoDataCardData> implements NodataWarnLayout.NodataWarnCallback {
    private Context hostContext;

    private RelativeLayout rootLayout;

    private NodataWarnLayout warnLayout;

    /**
     * Set in setData from whether the cache has a config key; it selects the translucent image
     * variants.
     */
    private boolean isTranslucent;

    private int emptySubscriptionId;

    private int replySubscriptionId;

    private int deleteSubscriptionId;

    /**
     * Reads the system status_bar_height dimension and returns 0 when the resource is not found.
     */
    private int getStatusBarHeight(final Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Offline shows the no-network image with warn type 0; online shows the no-data image with
     * type 1. Uses the isTranslucent value from the most recent setData.
     */
    private void showNetworkState() {
        if (!NetworkUtils.isNetworkConnected(hostContext)) {
            int resId = isTranslucent ? R.drawable.gdp_forum_nonet_empty_tanslate : R.drawable.gdp_forum_nonet_empty;
            warnLayout.setWarnImage(resId);
            warnLayout.setWarnType(0);
            warnLayout.setWarnTextOne(R.string.gdp_agreement_no_available_network_prompt_title);
        } else {
            int resId = isTranslucent ? R.drawable.gdp_forum_nodata_empty_translate : R.drawable.gdp_forum_nodata_empty;
            warnLayout.setWarnImage(resId);
            warnLayout.setWarnTextOne(R.string.gdp_forum_nodata);
            warnLayout.setWarnType(1);
        }
    }

    private void setVisibilityAll(int visibility) {
        warnLayout.setVisibility(visibility);
        rootLayout.setVisibility(visibility);
    }

    private void onPostReply(EventCallback.Message message) throws RemoteException {
        // Any reply on the topic page hides the card and resets its height, whatever the payload.
        setEmptyLayout(false);
    }

    private void onPlateEmptyChanged(EventCallback.Message message) throws RemoteException {
        // Ignores payloads that are not strings or are empty. "true" always shows the warning; any
        // other string shows it only if this card's own topic list is empty.
        String payload = message.payload instanceof String ? (String) message.payload : "";
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        boolean isEmpty = payload.equals("true");
        if (isEmpty) {
            showNetworkState();
            setVisibilityAll(View.VISIBLE);
        } else {
            boolean isEmptyTopic = isTopicPageEmpty();
            showNetworkState();
            setVisibilityAll(isEmptyTopic ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the path cardScope.data[0].postPageInfo.list. Reports not empty while the detail model
     * is loading; otherwise it reports empty unless the list has at least two entries. For
     * example, a list of one card gives true and a list of two gives false.
     */
    private boolean isPostPageEmpty() {
        // If the comment post area is empty
        boolean isLoading = PgsMomentCache.getInstance().getDetailModel().isLoading();
        if (isLoading) {
            return false;
        }
        final FLMap dataModel = getData().getData();
        FLMap cardScope = dataModel.optMap("cardScope");
        if (cardScope == null || cardScope.isEmpty()) {
            return true;
        }
        FLArray data = cardScope.optArray("data");
        if (data == null || data.isEmpty()) {
            return true;
        }
        FLMap item = data.optMap(0);
        if (item == null || item.isEmpty()) {
            return true;
        }
        FLMap dataMap = item.optMap("postPageInfo");
        if (dataMap == null || dataMap.isEmpty()) {
            return true;
        }
        ListModel replyCardList = dataMap.optArray("list");
        if (replyCardList != null && !replyCardList.isEmpty() && replyCardList.size() >= 2) {
            return false;
        }
        return true;
    }

    @Override
    public void onWarnClick(int i) {
        // Only argument 0 on the plate detail page refreshes the topic list; other values and
        // hosts are ignored.
        if (i == 0) {
            if (hostContext instanceof PgsMomentPlateDetailActivity) {
                FlowListRefresher.refreshTopicList(hostContext);
            }
        }
    }

    /**
     * Starts with the search no-result image and text, which setData may replace. On the plate
     * detail page, the description color is the cached text color at alpha 102 of 255.
     */
    private void initViews(View rootView) {
        warnLayout = rootView.findViewById(R.id.noDataView);
        warnLayout.setCallBack(this);
        rootLayout = rootView.findViewById(R.id.rootView);
        final int textColor = Color.parseColor(PgsMomentCache.getInstance().getTextColor());
        warnLayout.setWarnImage(R.drawable.gdp_no_search_result);
        warnLayout.setWarnTextOne(R.string.gdp_search_no_result_content);
        warnLayout.setElementVisibility(NodataWarnLayout.WarnElement.WARN_TEXTTWO, View.GONE);
        if (hostContext instanceof PgsMomentPlateDetailActivity) {
            int descColor = DrawableColorUtils.withAlpha(textColor, 102);
            warnLayout.setDescTextColor(descColor);
        }
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, NoDataCardData data) {
        // Must be set before showNetworkState runs in the platePage branch.
        isTranslucent = !TextUtils.isEmpty(PgsMomentCache.getInstance().getConfigKey());
        // Page types other than these two leave the card as built.
        switch (data.pageType) {
            case "topicDetailPage":
                showClosedTopic();
                break;
            case "platePage":
                showNetworkState();
                boolean isEmpty = isTopicPageEmpty();
                setVisibilityAll(isEmpty ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    private void onDeletePost(EventCallback.Message message) throws RemoteException {
        // The payload is JSON for DeletePostEvent, and an unparsable payload is ignored. The card
        // is shown when there is no flow list, no data group, or an empty first group; in other
        // cases it is left as it is rather than hidden.
        DeletePostEvent event = (DeletePostEvent) JsonUtils
                .fromJson(message.getPayload(String.class), DeletePostEvent.class);
        if (event == null) {
            return;
        }
        FlowList flowList = PgsMomentCache.getInstance().getDetailModel().getFlowList();
        if (flowList == null) {
            setEmptyLayout(true);
            return;
        }
        FLDataSource dataSource = flowList.getData().getDataSource();
        if (dataSource == null || dataSource.getDataGroupSize() == 0) {
            setEmptyLayout(true);
            return;
        }
        FLDataGroup dataGroupByIndex = dataSource.getDataGroupByIndex(0);
        if (dataGroupByIndex.getSize() == 0) {
            setEmptyLayout(true);
        }
    }

    private void setEmptyLayout(boolean isEmpty) {
        final ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        if (isEmpty) {
            setVisibilityAll(View.VISIBLE);
            // Measurement runs in a posted runnable so the location and height come from after the
            // layout pass. For example, a top at y 400 and a height of 300 give a bottom of 700. A
            // visible frame of 2000 px plus an 80 px status bar, minus 56 dp (168 px at density
            // 3), gives 1912, so the height becomes 300 + 1212 = 1512.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    rootLayout.getLocationInWindow(location);
                    int errorLayoutY = location[1] + rootLayout.getHeight();
                    Rect rect = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(rect);
                    int statusBarHeight = getStatusBarHeight(hostContext);
                    int recyclerViewBottomY = rect.height() + statusBarHeight - DensityUtil.dp2px(hostContext, 56);
                    // The layout only grows; if it already reaches that line, its height is left
                    // alone.
                    if (recyclerViewBottomY > errorLayoutY) {
                        params.height = rootLayout.getHeight() + (recyclerViewBottomY - errorLayoutY);
                        rootLayout.setLayoutParams(params);
                    }
                }
            });
        } else {
            // Hiding restores WRAP_CONTENT so an earlier stretch does not carry over.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootLayout.setLayoutParams(params);
            setVisibilityAll(View.GONE);
        }
    }

    /**
     * Follows the same path as isPostPageEmpty, but under topicPageInfo and with no loading check;
     * a single list entry is enough to count as not empty.
     */
    private boolean isTopicPageEmpty() {
        // If the topic list is empty
        final FLMap dataModel = getData().getData();
        FLMap cardScope = dataModel.optMap("cardScope");
        if (cardScope == null || cardScope.isEmpty()) {
            return true;
        }
        FLArray data = cardScope.optArray("data");
        if (data == null || data.isEmpty()) {
            return true;
        }
        FLMap item = data.optMap(0);
        if (item == null || item.isEmpty()) {
            return true;
        }
        FLMap dataMap = item.optMap("topicPageInfo");
        if (dataMap == null || dataMap.isEmpty()) {
            return true;
        }
        ListModel replyCardList = dataMap.optArray("list");
        if (replyCardList != null && !replyCardList.isEmpty()) {
            return false;
        }
        return true;
    }

    private void showClosedTopic() {
        // Sets the image and text before setEmptyLayout shows or hides the card.
        warnLayout.setWarnImage(R.drawable.gdp_forum_had_close_empty);
        warnLayout.setWarnTextOne(R.string.gdp_forum_reply_empty);
        setEmptyLayout(isPostPageEmpty());
    }

    private void subscribeDeletePost() {
        NoDataCard self = this;
        deleteSubscriptionId =
                EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_DELETE_POST.getKey(), (t) -> {
                    self.onDeletePost(t);
                });
    }

    private void subscribePlateEmpty() {
        NoDataCard self = this;
        emptySubscriptionId =
                EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_PLATE_IS_DATA_EMPTY.getKey(), (t) -> {
                    self.onPlateEmptyChanged(t);
                });
    }

    private void subscribeReplyOnTopic() {
        NoDataCard self = this;
        replySubscriptionId = EventBus.getInstance().getEventQueue()
                .subscribe(EventType.CUSTOM_POST_REPLY_ON_TOPIC_PAGE.getKey(), (t) -> {
                    self.onPostReply(t);
                });
    }

    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        hostContext = flContext.getContext();
        final View rootView = LayoutInflater.from(flContext.getContext())
                .inflate(R.layout.gdp_nodata_card_layout, viewGroup, false);
        initViews(rootView);
        // Subscribes to all three events each time a view is built; unbind cancels the three ids
        // stored here.
        subscribePlateEmpty();
        subscribeReplyOnTopic();
        subscribeDeletePost();
        return rootView;
    }

    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        EventBus.getInstance().getEventQueue().unsubscribe(emptySubscriptionId);
        EventBus.getInstance().getEventQueue().unsubscribe(replySubscriptionId);
        EventBus.getInstance().getEventQueue().unsubscribe(deleteSubscriptionId);
    }
}
