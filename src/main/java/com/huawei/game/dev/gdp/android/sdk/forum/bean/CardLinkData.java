package com.huawei.game.dev.gdp.android.sdk.forum.bean;

import java.io.Serializable;

/**
 * A card link inside a post, written in UBB as "[clink=type_id]title[/clink]".
 */
public class CardLinkData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int linkType;

    private final String linkId;

    private final String linkTitle;

    public CardLinkData(int linkType, String linkId, String linkTitle) {
        this.linkType = linkType;
        this.linkId = linkId;
        this.linkTitle = linkTitle;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getTitle() {
        return linkTitle;
    }

    /**
     * The target as "type|id", the form PostCardLinkView opens.
     */
    public String getDetailUri() {
        return linkType + "|" + linkId;
    }
}
