/*
 * Stand-in for FlexibleLayout's data source: an ordered list of data groups (see FLEngine).
 * getSize counts the items of all groups and getDataGroupByPosition finds the group holding an
 * adapter position; getDataGroupSize and getDataGroupByIndex count and index the groups.
 */
package com.huawei.flexiblelayout.data;

import java.util.ArrayList;
import java.util.List;

public class FLDataSource {
    private final List<FLDataGroup> groups = new ArrayList<>();
    private final List<Runnable> observers = new ArrayList<>();

    public void addGroup(FLDataGroup group) {
        group.setDataSource(this);
        groups.add(group);
        notifyChanged();
    }

    public int getDataGroupSize() {
        return groups.size();
    }

    public FLDataGroup getDataGroupByIndex(int index) {
        return groups.get(index);
    }

    public int getSize() {
        int size = 0;
        for (FLDataGroup group : groups) {
            size += group.getSize();
        }
        return size;
    }

    public FLDataGroup getDataGroupByPosition(int position) {
        for (FLDataGroup group : groups) {
            if (position < group.getSize()) {
                return group;
            }
            position -= group.getSize();
        }
        return null;
    }

    /** The item at an adapter position. */
    public FLNodeData getData(int position) {
        for (FLDataGroup group : groups) {
            if (position < group.getSize()) {
                return group.getItem(position);
            }
            position -= group.getSize();
        }
        return null;
    }

    /** The position of the group's first item. */
    public int getGroupStart(FLDataGroup target) {
        int start = 0;
        for (FLDataGroup group : groups) {
            if (group == target) {
                return start;
            }
            start += group.getSize();
        }
        return -1;
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    void notifyChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}
