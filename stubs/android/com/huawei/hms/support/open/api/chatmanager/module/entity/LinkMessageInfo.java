/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: a link message, with its
 * picture and app icon as blob items.
 */
package com.huawei.hms.support.open.api.chatmanager.module.entity;

import com.huawei.hms.core.aidl.annotation.Packed;

import org.json.JSONObject;

import java.util.List;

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

    @Packed
    private List<JSONObject> blobItemList;

    public LinkMessageInfo() {
    }
}
