/*
 * Fills the filter header on a plate page, parsing the card's JSON tab list into
 * PlateFilterTabInfo objects and giving them to a FilterSectionDetailSubHead. As that header's
 * ColumnSelectListener, it turns tab and sort changes into view-model updates followed by a
 * topic-list refresh, or an empty-data event when offline. Inside PgsMomentPlateDetailActivity it
 * also subscribes to an event that shows or hides the filter view, and drops that subscription in
 * unbind. build has to run before setData, since setData uses the subHead and this.context that
 * build stores.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.FilterSectionDetailSubHead;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.SectionDetailSubHead;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateFilterTabInfo;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.jmessage.api.EventCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 板块筛选卡片
 */
public class PlatesFilterCard extends FLCard<PlatesFilterCardData>
        implements SectionDetailSubHead.ColumnSelectListener {
    /**
     * Null when the card's tabInfo JSON is null, in which case bindTabs hides the header.
     */
    private ArrayList<PlateFilterTabInfo> tabInfos;

    private FLContext context;

    private FilterSectionDetailSubHead subHead;

    private View filterView;

    /**
     * Height of filterView, read the first time a visibility event arrives while the value is
     * still 0, then handed to toggleTitleBar.
     */
    private int filterHeight;

    /**
     * Id returned by subscribe and passed to unsubscribe; reset to 0 after unbind.
     */
    private int subscriptionId;

    /**
     * The header's setColumns runs loadColumn, which calls onColumnSelected once while setData is
     * running; this flag swallows that first call so binding does not trigger a refresh.
     */
    private boolean firstLoad = true;

    @Override
    protected void setData(FLContext context, FLDataGroup group, PlatesFilterCardData data) {
        PgsMomentCache.getInstance().getViewModel().setContent(data.plateId);

        String tabInfo = data.tabInfo;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PlateFilterTabInfo objects instead of maps.
        Type listType = new TypeToken<ArrayList<PlateFilterTabInfo>>() {
        }.getType();
        Gson gson = new Gson();
        tabInfos = gson.fromJson(tabInfo, listType);
        // Uses the context stored in build rather than the parameter of this method.
        bindTabs(this.context);
        subscribeRefresh(context);
    }

    /**
     * A non-empty list selects tab 0; a null or empty list hides the whole header.
     */
    public void bindTabs(FLContext context) {
        if (tabInfos != null && tabInfos.size() > 0) {
            subHead.setColumns(context.getContext(), tabInfos, 0);
        } else {
            subHead.setVisibility(View.GONE);
        }
    }

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        this.context = context;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gdp_activity_pgs_moment_plate_plates_filter_card, parent, false);

        subHead = view.findViewById(R.id.section_detail_subhead_layout);
        filterView = view.findViewById(R.id.activity_gdp_pgs_moment_plate_detail_filtercard);
        // Enables the view model's filter state; SectionDetailSubHead.b later sets it to true only
        // while tab 0 is selected.
        PgsMomentCache.getInstance().getViewModel().setEnabled(true);
        subHead.setSpinnerClickLisenter(this);
        return view;
    }

    @Override
    public void onColumnSelected(SectionDetailSubHead.ColumnEntry column) {
        if (firstLoad) {
            firstLoad = false;
            return;
        }
        // Integer.parseInt throws NumberFormatException if a tab id is not numeric, so tab ids
        // must be numbers.
        PgsMomentCache.getInstance().getViewModel()
                .update(column.getSelectedIndex(), Integer.parseInt(column.getId()), column.getName());
        if (!NetworkUtils.isNetworkConnected(context.getContext())) {
            // isSelected is true when a tab change caused this call and false for a sort change,
            // so the offline toast only appears for sort changes; both cases post the empty-data
            // event and skip the refresh.
            if (!column.isSelected()) {
                ToastHelper.showAsync(context.getContext().getString(R.string.gdp_forum_base_no_network_warning));
            }
            EventBus.getInstance().post(EventType.CUSTOM_PLATE_IS_DATA_EMPTY.getValue(), "true");
            return;
        }
        FlowListRefresher.refreshTopicList(context.getContext());
    }

    @Override
    protected void setClickAction(FLContext context) {
    }

    /**
     * The payload is parsed as an int: a positive value hides a visible filter view, a negative or
     * unparsable value such as "abc" (kept at -1) shows a hidden one, and 0 does nothing.
     */
    private void onRefreshTabMessage(EventCallback.Message message) throws RemoteException {
        Object object = message.payload;
        String flag = "";
        if (object instanceof String) {
            flag = (String) object;
        }
        if (TextUtils.isEmpty(flag)) {
            Log2.info("PlatesFilterCard", "flag is null.");
            return;
        }

        int visibility = -1;
        try {
            visibility = Integer.parseInt(flag);
        } catch (Exception e) {
            Log2.debug("PlatesFilterCard", "flag parseInt failed, flag: " + flag);
        }

        if (filterHeight == 0) {
            filterHeight = filterView.getHeight();
        }

        if (visibility < 0 && filterView.getVisibility() == View.GONE) {
            DensityUtil.toggleTitleBar(true, filterView, filterView, filterHeight);
        } else if (visibility > 0 && filterView.getVisibility() == View.VISIBLE) {
            DensityUtil.toggleTitleBar(false, filterView, filterView, filterHeight);
        }
    }

    /**
     * Subscribes only inside PgsMomentPlateDetailActivity; unbind checks the same condition before
     * unsubscribing.
     */
    private void subscribeRefresh(FLContext context) {
        if (context != null && context.getContext() instanceof PgsMomentPlateDetailActivity) {
            subscriptionId = EventBus.getInstance()
                    .getEventSource()
                    .subscribe(EventType.CUSTOM_REFRESH_TAB_SHOW_PLATE_PAGE.getValue(),
                            this::onRefreshTabMessage);
        }
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        Log2.warn("PlatesFilterCard", "PlatesFilterCard, unbind");
        if (context != null && context.getContext() instanceof PgsMomentPlateDetailActivity) {
            EventBus.getInstance()
                    .getEventSource()
                    .unsubscribe(subscriptionId);
            subscriptionId = 0;
        }
    }
}
