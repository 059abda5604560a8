/*
 * Opens the reply detail screen for a reply card. When the device has no network, it shows a
 * warning toast and stops. Otherwise it starts PgsMomentReplyDetailActivity for a result, passing
 * the card's pid. It then stores the clicked cell in the shared PgsMomentCache detail model.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;

import org.json.JSONObject;

/**
 * 卡片内的回复
 */

public class CardActionHandler implements ActionHandler {
    @Override
    public EventType getActionType() {
        return EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE;
    }

    @Override
    public void handleClick(FLContext flContext, final FLCell<? extends FLCardData> flCell, JSONObject jsonObject) {
        if (!NetworkUtils.isNetworkConnected(flContext.getContext())) {
            ToastHelper.showAsync(flContext.getContext().getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }
        Intent intent = new Intent(flContext.getContext(), PgsMomentReplyDetailActivity.class);
        // optString does not throw when the key is missing, so a card without a pid still opens
        // the reply screen.
        String pid = jsonObject.optString("pid");
        Bundle bundle = new Bundle();
        bundle.putSerializable("pid", pid);
        intent.putExtras(bundle);
        // Request code 1 marks this launch when the result returns to the hosting activity; the
        // cell is stored only after the launch call.
        flContext.getActivity().startActivityForResult(intent, 1);
        PgsMomentCache.getInstance().getDetailModel().setCell(flCell);
    }
}
