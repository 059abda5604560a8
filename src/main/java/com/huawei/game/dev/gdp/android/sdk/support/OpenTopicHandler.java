/*
 * Handles the custom click that opens a topic from a plate page. Without a network connection it
 * shows a warning toast and stops. Otherwise it starts PgsMomentTopicDetailActivity with the
 * event's tid and records the clicked cell in the cached view model.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;

import org.json.JSONObject;

public class OpenTopicHandler implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE;
    }

    @Override
    public void handleClick(FLContext flContext, FLCell<? extends FLCardData> flCell, JSONObject event) {
        if (!NetworkUtils.isNetworkConnected(flContext.getContext())) {
            ToastHelper.showAsync(flContext.getContext().getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        Intent intent = new Intent(flContext.getContext(), PgsMomentTopicDetailActivity.class);
        // optString returns an empty string when the event has no tid, so the activity still
        // starts, with an empty id.
        String tid = event.optString("tid");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tid", tid);
        intent.putExtras(bundle);
        flContext.getActivity().startActivity(intent);
        PgsMomentCache.getInstance().getViewModel().setCell(flCell);
    }
}
