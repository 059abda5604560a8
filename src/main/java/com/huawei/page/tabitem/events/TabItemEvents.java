/*
 * Base of a tab strip's event bridge over a message queue looked up from the component repository.
 * A subclass registers the callback and returns an id. The base keeps that id and the target cell,
 * and releases the subscription on unsubscribe.
 */
package com.huawei.page.tabitem.events;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

/**
 * Tab events of a tab strip cell: incoming ones drive the callback, outgoing ones are the
 * strip's own selections.
 */
public abstract class TabItemEvents {
    public interface TabItemCallback {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onTabItemSelected(int position);
    }

    protected final EventQueue eventBus = ComponentRepository.getRepository().lookup("jmessage")
            .create(EventQueue.class, "mq");

    protected FLCell mTarget;

    private int subscriberId;

    public void subscribe(FLCell target, TabItemCallback callback) {
        // Any earlier subscription is dropped first, so calling subscribe twice leaves only the
        // newest one active.
        unsubscribe();
        mTarget = target;
        subscriberId = subscribe(callback);
    }

    protected abstract int subscribe(TabItemCallback callback);

    public void unsubscribe() {
        // Zero means nothing is subscribed, so repeated unsubscribe calls do nothing.
        if (subscriberId != 0) {
            eventBus.unsubscribe(subscriberId);
            subscriberId = 0;
        }
    }

    public abstract void onTabSelected(int position);

    public abstract void onTabUnSelected(int position);

    public abstract void onTabReSelected(int position);
}
