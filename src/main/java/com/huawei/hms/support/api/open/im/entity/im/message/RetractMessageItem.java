/*
 * MessageItem subtype with no fields of its own; only its type tells it apart.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

/**
 * 撤回通知(类型9), referTo为被撤回的消息ID
 */
public class RetractMessageItem extends MessageItem {
    public RetractMessageItem() {
    }
}
