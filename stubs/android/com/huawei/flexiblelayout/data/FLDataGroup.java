/*
 * Stand-in for FlexibleLayout's data group: the items of one card set (see FLEngine). A cursor
 * taken while an item is being bound stands on that item (current() is it, next() the one after
 * it); any other cursor starts before the first item.
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.adapter.ViewContainer;
import com.huawei.flexiblelayout.adapter.NodeContainer;

import java.util.ArrayList;
import java.util.List;

public class FLDataGroup {
    public interface GroupLayoutStrategy {
        ViewContainer createContainer();
    }

    public class Cursor {
        private int index;

        Cursor(int index) {
            this.index = index;
        }

        public boolean hasNext() {
            return index + 1 < items.size();
        }

        public FLNodeData next() {
            return hasNext() ? items.get(++index) : null;
        }

        public void moveToFirst() {
            index = -1;
        }

        public int getSize() {
            return items.size();
        }

        public FLNodeData current() {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        public int currentIndex() {
            return index;
        }

        public FLDataGroup getDataGroup() {
            return FLDataGroup.this;
        }
    }

    private final List<FLNodeData> items = new ArrayList<>();
    private final String type;
    private FLDataSource dataSource;
    private int bindingIndex = -1;

    public FLDataGroup() {
        this(null, new ArrayList<>());
    }

    /** A group of the items of a card set of the given type. */
    public FLDataGroup(String type, List<FLNodeData> data) {
        this.type = type;
        items.addAll(data);
    }

    public String getType() {
        return type;
    }

    void setDataSource(FLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Cursor getCursor() {
        return new Cursor(bindingIndex);
    }

    /** Marks the item being bound, so cursors taken during the bind stand on it; -1 clears. */
    public void setBindingIndex(int index) {
        bindingIndex = index;
    }

    public int getSize() {
        return items.size();
    }

    public FLNodeData getItem(int index) {
        return items.get(index);
    }

    public void addData(List<FLNodeData> data) {
        items.addAll(data);
        changed();
    }

    public void removeData(FLNodeData data) {
        items.remove(data);
        changed();
    }

    public void removeAllData() {
        items.clear();
        changed();
    }

    public GroupLayoutStrategy getGroupLayoutStrategy() {
        return NodeContainer::new;
    }

    private void changed() {
        if (dataSource != null) {
            dataSource.notifyChanged();
        }
    }
}
