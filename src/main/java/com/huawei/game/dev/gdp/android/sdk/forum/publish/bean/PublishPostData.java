package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.support.UbbContentParser;

import java.io.Serializable;
import java.util.List;

/**
 * The draft handed to the publish screen. The type is the post's media type as in UbbBean: 0 a
 * post (title and rich text), 1 a video post, 2 a moment (text and images).
 */
public class PublishPostData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int type;

    private long tid;

    private String title;

    private String content;

    private List<PublishImageItem> contentList;

    private String imageIds;

    private String attachment;

    private String votes;

    public PublishPostData(int type) {
        this.type = type;
    }

    /**
     * A draft of an existing post, to edit it.
     */
    public PublishPostData(UbbBean ubbBean) {
        this.type = ubbBean.getMediaType();
        this.tid = ubbBean.getId();
        this.title = ubbBean.getTitle();
        this.content = ubbBean.getProfileContent();
        this.contentList = UbbContentParser.parse(ubbBean);
    }

    public int getType() {
        return type;
    }

    public boolean isMoment() {
        return type == UbbBean.TYPE_MOMENT;
    }

    /**
     * Only a post edited in the rich text editor can hold votes.
     */
    public boolean isVoteSupported() {
        return type == UbbBean.TYPE_IMG;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The editor items of a post, or the images of a moment.
     */
    public List<PublishImageItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<PublishImageItem> contentList) {
        this.contentList = contentList;
    }

    public String getImageIds() {
        return imageIds;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
