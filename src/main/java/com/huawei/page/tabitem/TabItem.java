/*
 * A container node for a tab strip. buildView asks the subclass for a TabItemView and routes its
 * tab selection callbacks to the current events object. buildChildView creates a cell for each
 * child datum and registers it as a child card. setData then refills the view from those child
 * cells, picks an events object from the interaction type, subscribes it with a callback that
 * drives the view, and applies the selected position. setData dereferences the view, so buildView
 * must have run before it; unbind drops the subscription.
 */
package com.huawei.page.tabitem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.ContainerNode;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.page.tabitem.events.TabItemEvents;
import com.huawei.page.tabitem.events.TabItemEventsFactory;

public abstract class TabItem<T extends TabItemData> extends ContainerNode<T> {

    private static final String LOG_TAG = "TabItem";

    private TabItemView view;

    private TabItemEvents events;

    /**
     * When non-empty, this replaces the data's own interaction type in setData.
     */
    private String interactionType;

    @Override
    public void unbind(FLContext context) {
        super.unbind(context);
        if (events != null) {
            events.unsubscribe();
        }
    }

    @Override
    protected View buildChildView(FLContext context, T data, ViewGroup viewGroup) {
        // Children are built only once a view exists. Node data goes through createNode, anything
        // else through createCard, and a type that yields no cell is skipped. The method returns
        // null; the cells are placed into the TabItemView by setData.
        if (view != null) {
            for (int i = 0; i < data.getSize(); i++) {
                FLCardData childData = data.getChild(i);
                FLCell cell;
                if (childData instanceof FLNodeData) {
                    cell = createNode(childData.getType());
                } else {
                    cell = createCard(childData.getType());
                }

                if (cell != null) {
                    buildCardView(context, cell, childData, viewGroup);
                    addChildCard(cell);
                }
            }
        }
        return null;
    }

    @Override
    protected ViewGroup buildView(FLContext context, T data) {
        // The listener is bound immediately but reads the events field only when a tab is
        // selected, so selections made before setData creates an events object are dropped.
        view = buildView(context);
        bindTabSelectListener();
        return view.getView();
    }

    @Override
    public void setData(FLContext context, FLDataGroup parent, T data) {
        super.setData(context, parent, data);

        // The view is cleared and refilled in child order on every call, so rebinding does not
        // duplicate tabs.
        view.removeAllChild();
        for (int i = 0; i < getChildCount(); i++) {
            FLCell<FLCardData> cell = getChildAt(i);
            if (cell == null) {
                Log.e(LOG_TAG, "addChild tabButton is null. position = " + i);
                // This return leaves setData entirely, so after a null child the remaining
                // children, the event subscription and the selected position are all skipped.
                return;
            }
            view.addChild(cell, i);
        }

        // The override is written into the data before the factory reads getInteractionType, so it
        // decides which events class is created.
        if (!TextUtils.isEmpty(interactionType)) {
            data.setInteractionType(interactionType);
        }
        // A rebind replaces the earlier subscription instead of adding a second one.
        if (events != null) {
            events.unsubscribe();
        }
        events = TabItemEventsFactory.createEvents(data.getInteractionType());
        // The factory may return null; then nothing is subscribed and tab selections are not sent
        // anywhere.
        if (events != null) {
            events.subscribe(this, new TabItemCallbackImpl(view));
        }
        // Selection is applied last, after the children exist in the view.
        view.setCurrentPosition(data.getSelectedPosition());
    }

    protected abstract TabItemView buildView(FLContext context);

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Turns incoming scroll and selection notifications into updates of the view captured when
     * setData ran.
     */
    private static class TabItemCallbackImpl implements TabItemEvents.TabItemCallback {

        private final TabItemView view;

        public TabItemCallbackImpl(@NonNull TabItemView view) {
            this.view = view;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            view.setPositionOffset(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onTabItemSelected(int position) {
            view.setCurrentPosition(position);
        }
    }

    private void bindTabSelectListener() {
        if (view == null) {
            return;
        }
        view.setOnTabSelectedListener(new TabItemView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (events != null) {
                    events.onTabSelected(position);
                }
            }

            @Override
            public void onTabUnSelected(int position) {
                if (events != null) {
                    events.onTabUnSelected(position);
                }
            }

            @Override
            public void onTabReSelected(int position) {
                if (events != null) {
                    events.onTabReSelected(position);
                }
            }
        });
    }
}
