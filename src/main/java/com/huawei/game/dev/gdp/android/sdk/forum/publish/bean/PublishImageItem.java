/*
 * Holds one item of the post editor: each constructor fixes the type code and fills the one
 * matching field, leaving the other payload fields null, and the type never changes after
 * construction.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.bean.CardLinkData;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;

import java.io.Serializable;

/**
 * One item of a post being edited: an image, a piece of text, a card link, a vote or a video.
 */
public class PublishImageItem implements Serializable {
    /**
     * Fixed version id, since the items travel inside the serializable draft's content list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Type code set by the constructor that was used; it tells which payload field is filled, so
     * readers should check it before calling the matching getter, as the others return null.
     */
    private final int type;

    private String content;

    private UploadImageData uploadImageData;

    private VoteDetailBean voteDetailBean;

    private CardLinkData cardLinkData;

    private VideoInfo videoInfo;

    public PublishImageItem(UploadImageData uploadImageData) {
        this.type = 0;
        this.uploadImageData = uploadImageData;
    }

    public PublishImageItem(String content) {
        this.type = 1;
        this.content = content;
    }

    public PublishImageItem(CardLinkData cardLinkData) {
        this.type = 2;
        this.cardLinkData = cardLinkData;
    }

    public PublishImageItem(VoteDetailBean voteDetailBean) {
        this.type = 3;
        this.voteDetailBean = voteDetailBean;
    }

    public PublishImageItem(VideoInfo videoInfo) {
        this.type = 4;
        this.videoInfo = videoInfo;
    }

    /**
     * 0 image, 1 text, 2 card link, 3 vote, 4 video.
     */
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public UploadImageData getUploadImageData() {
        return uploadImageData;
    }

    public VoteDetailBean getVoteDetailBean() {
        return voteDetailBean;
    }

    public CardLinkData getCardLinkData() {
        return cardLinkData;
    }
}
