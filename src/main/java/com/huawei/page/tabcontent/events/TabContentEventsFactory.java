package com.huawei.page.tabcontent.events;

import com.huawei.page.tabs.events.TabsEvents;

public final class TabContentEventsFactory {
    private TabContentEventsFactory() {
    }

    /** Events for the interaction type, or null when it is not known. */
    public static TabContentEvents createEvents(String interactionType) {
        return TabsEvents.InteractionType.MESSAGE_CHANNEL.equals(interactionType) ? new TabContentMCEvents() : null;
    }
}
