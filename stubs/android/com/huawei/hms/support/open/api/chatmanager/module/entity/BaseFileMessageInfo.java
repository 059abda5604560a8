/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a media message whose file is already uploaded.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

public class BaseFileMessageInfo extends FileMessageInfo {
    public BaseFileMessageInfo() {
    }
}
