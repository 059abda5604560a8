/*
 * Builds a ViewPager2 node whose pages come from the node's children. buildView wraps the pager,
 * creates a private FLayout and a TabContentPagerLayout whose adapters are tied to that layout,
 * and forwards the pager's own page events to the current TabContentEvents. setData rebuilds the
 * pages as one group, binds the layout to the pager layout and resubscribes events by the data's
 * interactionType. Incoming events set applyingIncoming around moving the pager so the listener
 * does not echo them, and unbind unsubscribes and unmounts the pager layout once.
 */
package com.huawei.page.tabcontent;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.page.tabcontent.adapter.DefaultTabContentAdapter;
import com.huawei.page.tabcontent.events.TabContentEvents;
import com.huawei.page.tabcontent.events.TabContentEventsFactory;
import com.huawei.page.tabcontent.view.DefaultTabContentPager;
import com.huawei.page.tabcontent.view.TabContentPager;
import com.huawei.page.tabcontent.view.impl.TabContentPagerLayout;
import com.huawei.page.tabs.events.TabsEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of type "tabcontent": one swipeable page per child, in a ViewPager2. Page changes go out
 * over the data's "interactionType" (the message channel by default); incoming selections move
 * the pager and are not sent back out.
 */
public class TabContent extends FLNode<FLNodeData> {
    private DefaultTabContentPager pager;

    private FLayout layout;

    private TabContentPagerLayout pagerLayout;

    /**
     * True from setData's bind until unbind unmounts, so a second unbind does not unmount again.
     */
    private boolean mounted;

    /**
     * Null when the factory returns no events for the interaction type; every use checks for null
     * first.
     */
    private TabContentEvents events;

    /**
     * Set only for the length of an incoming pager call. Listener callbacks fired during that call
     * are suppressed, while any fired after it returns are sent out.
     */
    private boolean applyingIncoming;

    @Override
    protected ViewGroup buildView(FLContext context, FLNodeData data) {
        ViewPager2 viewPager = new ViewPager2(context.getContext());
        pager = new DefaultTabContentPager(viewPager);
        layout = new FLayout(FLEngine.getInstance(context.getContext()), null);
        // The builder ignores its context and ties every adapter it makes to this node's layout.
        pagerLayout = new TabContentPagerLayout(pager, (ctx, ds) -> {
            DefaultTabContentAdapter adapter = new DefaultTabContentAdapter(ds);
            adapter.setLayout(layout);
            return adapter;
        });
        pager.addPageChangeListener(new TabContentPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (events != null && !applyingIncoming) {
                    events.pageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (events != null && !applyingIncoming) {
                    events.pageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (events != null && !applyingIncoming) {
                    events.pageScrollStateChanged(state);
                }
            }
        });
        return viewPager;
    }

    @Override
    protected View buildChildView(FLContext context, FLNodeData data, ViewGroup parent) {
        return null;
    }

    @Override
    public void setData(FLContext context, FLDataGroup group, FLNodeData data) {
        // Each child becomes one page, in order; a node without children gives an empty pager.
        List<FLNodeData> pages = new ArrayList<>();
        for (int i = 0; i < data.getSize(); i++) {
            pages.add(asPage(data.getChild(i)));
        }
        FLDataSource dataSource = new FLDataSource();
        // All pages sit in a single group typed as this node.
        dataSource.addGroup(new FLDataGroup(getType(), pages));
        layout.setDataSource(dataSource);
        layout.bind(pagerLayout);
        mounted = true;

        // The old events object must be released here. subscribe on the new object only
        // unsubscribes that object's own id, which is still 0, so it would leave the old
        // subscription alive.
        if (events != null) {
            events.unsubscribe();
        }
        events = TabContentEventsFactory.createEvents(
                data.getData().optString("interactionType", TabsEvents.InteractionType.MESSAGE_CHANNEL));
        if (events != null) {
            events.subscribe(this, new TabContentEvents.TabContentCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    applyingIncoming = true;
                    pager.scrollTo(position, positionOffset, positionOffsetPixels);
                    applyingIncoming = false;
                }

                @Override
                public void onPageSelected(int position) {
                    applyingIncoming = true;
                    // false jumps straight to the page without an animated scroll.
                    pager.setCurrentItem(position, false);
                    applyingIncoming = false;
                }
            });
        }
    }

    /** A page item: a node child as it is, a card child in a node of its type. */
    private static FLNodeData asPage(FLCardData child) {
        if (child instanceof FLNodeData) {
            return (FLNodeData) child;
        }
        // The wrapper takes the card's type and is given the card's data, with the card as its
        // single child.
        FLNodeData page = new FLNodeData(child.getType());
        page.setData(child.getData());
        page.addChild(child);
        return page;
    }

    @Override
    public void unbind(FLContext context) {
        super.unbind(context);
        // events stays set after this. A later unsubscribe from setData is a no-op, because the id
        // was reset to 0.
        if (events != null) {
            events.unsubscribe();
        }
        // Unmounting recycles the pages, which unbinds their cards; the pager layout can be
        // unmounted once per mount only.
        if (mounted) {
            mounted = false;
            pagerLayout.mount(null);
        }
    }
}
