/*
 * Links a tab item cell and a tab content cell through an event queue. subscribe stores the tabs
 * object and both cells and registers two subscriptions through the abstract hooks. connect then
 * starts a chain: once the item cell is ready, connectTabItem runs; its callback waits for the
 * content cell to be ready and runs connectTabContent; that callback publishes the default item
 * position. Each step only starts from the previous callback, so the default selection goes out
 * after both cells have confirmed. unsubscribe removes both subscriptions and resets their ids to
 * zero.
 */
package com.huawei.page.tabs.events;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.page.tabs.Tabs;

/**
 * This implementation class is used to distribute events between the
 * tab item container and the tab content container.
 *
 */
public abstract class TabsEvents {

    public interface InteractionType {
        String MESSAGE_CHANNEL = "messagechannel";
    }

    public interface Callback {
        void onConnected();
    }

    private static final String logTag = "TabsEvents";

    /**
     * Use the subscriber to access containers for subscribers or other container components.
     * Here, use 2 subscribers to connect the tabitem container and tabcontent container.
     */
    private int subscriberTabItemId = 0;

    private int subscriberTabContentId = 0;

    /**
     * Looked up once per instance; subscribe and unsubscribe treat a null queue as unavailable and
     * do nothing.
     */
    final EventQueue eventQueue = ComponentRepository.getRepository().lookup("jmessage")
            .create(EventQueue.class, "mq");

    /**
     * Zero unless setDefaultItem is called. It is read only when the content connection completes,
     * so a value set any time before that still takes effect.
     */
    private int defaultItemPosition;

    Tabs tabs;

    FLCell tabItemCell;

    FLCell tabContentCell;

    TabsEvents() {
    }

    private void onTabItemCellReady(FLCell cell) {
        Callback callback = () -> awaitTabContentReady();
        connectTabItem(callback);
    }

    private void awaitTabContentReady() {
        tabContentCell.addOnReadyListener(cell -> onTabContentCellReady(cell));
    }

    public void subscribe(@NonNull Tabs tabs,
                          @NonNull FLCell tabItemCell,
                          @NonNull FLCell tabContentCell) {
        // Returns without replacing the stored cells if either subscription already exists. A
        // second subscribe call is therefore ignored until unsubscribe has reset both ids.
        if ((subscriberTabItemId != 0) || (subscriberTabContentId != 0) || (eventQueue == null)) {
            Log.w(logTag, "subscribe, mSubscriberTabItemId = " + subscriberTabItemId + ", " +
                    "mSubscriberTabContentId = " + subscriberTabContentId + ", " +
                    "mEventQueue = " + eventQueue);
            return;
        }

        this.tabs = tabs;
        this.tabItemCell = tabItemCell;
        this.tabContentCell = tabContentCell;

        subscriberTabItemId = subscribeTabItemEvents();
        subscriberTabContentId = subscribeTabContentEvents();
    }

    public void unsubscribe() {
        // Acts only when both ids are non-zero. If only one subscription exists, neither is
        // removed.
        if ((subscriberTabItemId != 0) && (subscriberTabContentId != 0) && (eventQueue != null)) {
            eventQueue.unsubscribe(subscriberTabItemId);
            subscriberTabItemId = 0;
            eventQueue.unsubscribe(subscriberTabContentId);
            subscriberTabContentId = 0;
        }
    }

    private void publishDefaultSelection() {
        publishDefaultItem(defaultItemPosition);
    }

    private void onTabContentCellReady(FLCell cell) {
        Callback callback = () -> publishDefaultSelection();
        connectTabContent(callback);
    }

    /**
     * Uses tabItemCell, so subscribe must have succeeded first; otherwise the field is null and
     * this call throws a NullPointerException.
     */
    public void connect() {
        tabItemCell.addOnReadyListener(cell -> onTabItemCellReady(cell));
    }

    protected abstract int subscribeTabItemEvents();

    protected abstract int subscribeTabContentEvents();

    protected abstract void connectTabItem(Callback callback);

    protected abstract void connectTabContent(Callback callback);

    protected abstract void publishDefaultItem(int defaultTabItem);

    public void setDefaultItem(int defaultTabItem) {
        this.defaultItemPosition = defaultTabItem;
    }

}
