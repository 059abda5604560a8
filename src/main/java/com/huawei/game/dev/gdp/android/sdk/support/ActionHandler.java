package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;

import org.json.JSONObject;

/**
 * Handles one type of FlexibleLayout card action; ActionRegistry finds it by its event type.
 */
public interface ActionHandler {
    EventType getActionType();

    void handleClick(FLContext flContext, FLCell<? extends FLCardData> flCell, JSONObject param);
}
