/*
 * Holds the one numeric operation event id, read through getType.
 */
package com.huawei.game.common.ha.model;

/**
 * Operation event ids.
 */
public enum HAOperateEventType {
    OPERATE_EVENT_TYPE(20001001);

    private final int type;

    HAOperateEventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
