/*
 * MessageItem subtype with no fields of its own; only its type tells it apart.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

/**
 * 群成员变更通知(类型12)
 */
public class GroupMemberChangeMessage extends MessageItem {
    public GroupMemberChangeMessage() {
    }
}
