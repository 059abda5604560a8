package com.huawei.page.tabitem.events;

import com.huawei.page.tabs.events.TabsEvents;

public final class TabItemEventsFactory {
    private TabItemEventsFactory() {
    }

    /** Events for the interaction type, or null when it is not known. */
    public static TabItemEvents createEvents(String interactionType) {
        return TabsEvents.InteractionType.MESSAGE_CHANNEL.equals(interactionType) ? new TabItemMCEvents() : null;
    }
}
