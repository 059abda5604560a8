/*
 * Base class for tab content page events carried on an EventQueue that each instance obtains from
 * the "jmessage" component repository. subscribe(target, callback) first drops any earlier
 * subscription, records the target cell, and stores the id that the subclass's subscribe(callback)
 * returns. unsubscribe releases that id and resets it to 0, so repeating the call does nothing.
 * Subclasses send the pager's own events through the three abstract page methods.
 */
package com.huawei.page.tabcontent.events;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

/**
 * Page events of a tab content cell: incoming ones drive the callback, outgoing ones are the
 * pager's own.
 */
public abstract class TabContentEvents {
    public interface TabContentCallback {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    protected final EventQueue mEventBus = ComponentRepository.getRepository().lookup("jmessage")
            .create(EventQueue.class, "mq");

    protected FLCell mTarget;

    private int subscriberId;

    public void subscribe(FLCell target, TabContentCallback callback) {
        unsubscribe();
        mTarget = target;
        // An id of 0 counts as no subscription, so a subclass returning 0 leaves nothing that
        // unsubscribe would release.
        subscriberId = subscribe(callback);
    }

    protected abstract int subscribe(TabContentCallback callback);

    public void unsubscribe() {
        if (subscriberId != 0) {
            mEventBus.unsubscribe(subscriberId);
            subscriberId = 0;
        }
    }

    public abstract void pageScrollStateChanged(int state);

    public abstract void pageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void pageSelected(int position);
}
