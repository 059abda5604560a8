/*
 * MessageItem subtype with no fields of its own; only its type tells it apart.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

/**
 * 群信息变更通知(类型13)
 */
public class GroupInfoChangeMessage extends MessageItem {
    public GroupInfoChangeMessage() {
    }
}
