package com.huawei.game.common.ha.model;

/**
 * Analytics channels: operation events and OM (maintenance) events.
 */
public enum HAType {
    OPERATION_TYPE(0),
    OM_TYPE(1);

    private final int type;

    HAType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
