/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a link message.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.annotation.Packed;

public class LinkMessageInfo extends MessageInfo {
    @Packed
    private String linkTitle;

    @Packed
    private String linkBrief;

    @Packed
    private String linkUrl;

    @Packed
    private String linkAppName;

    @Packed
    private String linkAppID;

    @Packed
    private String linkAppPackage;

    @Packed
    private String linkReqVerCode;

    public LinkMessageInfo() {
    }
}
