package com.huawei.page.tabitem;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.page.tabs.events.TabsEvents;

/**
 * Data of a tab strip: its "interactionType" (the message channel by default) and the
 * "selectedPosition" shown first.
 */
public class TabItemData extends FLNodeData {
    public TabItemData(String type) {
        super(type);
    }

    public String getInteractionType() {
        return getData().optString("interactionType", TabsEvents.InteractionType.MESSAGE_CHANNEL);
    }

    public void setInteractionType(String interactionType) {
        getData().put("interactionType", interactionType);
    }

    public int getSelectedPosition() {
        return getData().optInt("selectedPosition", 0);
    }
}
