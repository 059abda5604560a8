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

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkBrief() {
        return linkBrief;
    }

    public void setLinkBrief(String linkBrief) {
        this.linkBrief = linkBrief;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkAppName() {
        return linkAppName;
    }

    public void setLinkAppName(String linkAppName) {
        this.linkAppName = linkAppName;
    }

    public String getLinkAppID() {
        return linkAppID;
    }

    public void setLinkAppID(String linkAppID) {
        this.linkAppID = linkAppID;
    }

    public String getLinkAppPackage() {
        return linkAppPackage;
    }

    public void setLinkAppPackage(String linkAppPackage) {
        this.linkAppPackage = linkAppPackage;
    }

    public String getLinkReqVerCode() {
        return linkReqVerCode;
    }

    public void setLinkReqVerCode(String linkReqVerCode) {
        this.linkReqVerCode = linkReqVerCode;
    }
}
