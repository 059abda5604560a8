package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * ubb内容
 */
public class UbbBean extends BaseBean implements Serializable {
    /**
     * TYPE_IMG
     */
    public static final int TYPE_IMG = 0;

    /**
     * TYPE_VIDEO
     */
    public static final int TYPE_VIDEO = 1;

    /**
     * TYPE_MOMENT
     */
    public static final int TYPE_MOMENT = 2;
    /**
     * Changing this breaks reading instances that were serialized earlier.
     */
    private static final long serialVersionUID = 7479400277084562895L;
    /**
     * pageType
     */
    public String pageType;
    /**
     * profileContent
     */
    @Secured(security = SecurityLevel.PRIVACY)
    String profileContent;
    /**
     * profileImages
     */
    List<ImageInfo> profileImages;
    /**
     * video
     */
    VideoInfo video;
    /**
     * id
     */
    long id;
    /**
     * status
     */
    int status = 0;
    /**
     * title
     */
    String title;
    /**
     * voteDetails
     */
    List<VoteDetailBean> voteDetails;
    /**
     * stamp
     */
    private String stamp;
    /**
     * stamps
     */
    List<String> stamps;
    /**
     * mediaType
     */
    int mediaType = TYPE_MOMENT;
    /**
     * contentExt
     */
    int contentExt;
    /**
     * distCampaignInfo
     */
    private ForumCampaignCardBean forumCampaignCardBean;
    /**
     * Set from UbbCardData. The keyword stays null when the source had none.
     */
    private String keyword;
    private boolean needHighLight;

    /**
     * ctor
     */
    public UbbBean() {
    }

    /**
     * getForumCampaignCardBean
     *
     * @return ForumCampaignCardBean
     */
    public ForumCampaignCardBean getForumCampaignCardBean() {
        return forumCampaignCardBean;
    }

    /**
     * getId
     *
     * @return long
     */
    public long getId() {
        return id;
    }

    /**
     * getKeyword
     *
     * @return String
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * getMediaType
     *
     * @return int
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * getPageType
     *
     * @return String
     */
    public String getPageType() {
        return pageType;
    }

    /**
     * setMediaType
     *
     * @param mediaType mediaType
     */
    public void setMediaType(int mediaType) {
        // No range check is done. Only exactly TYPE_MOMENT (2) makes isMoment true.
        this.mediaType = mediaType;
    }

    /**
     * setPageType
     *
     * @param pageType pageType
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * setProfileContent
     *
     * @param profileContent profileContent
     */
    public void setProfileContent(String profileContent) {
        this.profileContent = profileContent;
    }

    /**
     * setStamp
     *
     * @param stamp stamp
     */
    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setId
     *
     * @param id id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * setStamps
     *
     * @param stamps stamps
     */
    public void setStamps(List<String> stamps) {
        // The list is stored by reference. UbbCardData fills it in the order digest, hot, reply,
        // vote.
        this.stamps = stamps;
    }

    /**
     * setVoteDetails
     *
     * @param voteDetails voteDetails
     */
    public void setVoteDetails(List<VoteDetailBean> voteDetails) {
        this.voteDetails = voteDetails;
    }

    /**
     * setVideo
     *
     * @param video video
     */
    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    /**
     * setForumCampaignCardBean
     *
     * @param forumCampaignCardBean forumCampaignCardBean
     */
    public void setForumCampaignCardBean(ForumCampaignCardBean forumCampaignCardBean) {
        this.forumCampaignCardBean = forumCampaignCardBean;
    }

    /**
     * setKeyword
     *
     * @param keyword keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * setProfileImages
     *
     * @param profileImages profileImages
     */
    public void setProfileImages(List<ImageInfo> profileImages) {
        this.profileImages = profileImages;
    }

    /**
     * setNeedHighLight
     *
     * @param needHighLight needHighLight
     */
    public void setNeedHighLight(boolean needHighLight) {
        this.needHighLight = needHighLight;
    }

    /**
     * getProfileContent
     *
     * @return String
     */
    public String getProfileContent() {
        return profileContent;
    }

    /**
     * getProfileImages
     *
     * @return List<ImageInfo>
     */
    public List<ImageInfo> getProfileImages() {
        return profileImages;
    }

    /**
     * getStamps
     *
     * @return List<String>
     */
    public List<String> getStamps() {
        return stamps;
    }

    /**
     * getStatus
     *
     * @return int
     */
    public int getStatus() {
        // No setter is shown, so status stays 0 unless it is set in this package or by
        // deserialization.
        return status;
    }

    /**
     * getTitle
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * getVideo
     *
     * @return VideoInfo
     */
    public VideoInfo getVideo() {
        return video;
    }

    /**
     * getVoteDetails
     *
     * @return List<VoteDetailBean>
     */
    public List<VoteDetailBean> getVoteDetails() {
        return voteDetails;
    }

    /**
     * isMoment
     *
     * @return boolean
     */
    public boolean isMoment() {
        // The default mediaType is TYPE_MOMENT, so a bean is a moment until setMediaType changes
        // it.
        return mediaType == UbbBean.TYPE_MOMENT;
    }

    /**
     * hasVoteDetail
     *
     * @return boolean
     */
    public boolean hasVoteDetail() {
        // Only the first entry is inspected. A list whose first entry lacks vote info returns
        // false even if later entries have it, while UbbCardData still adds the vote stamp for any
        // non-empty list.
        return voteDetails != null
                && voteDetails.size() > 0
                && voteDetails.get(0) != null
                && voteDetails.get(0).getVoteInfo() != null;
    }

    /**
     * isNeedHighLight
     *
     * @return boolean
     */
    public boolean isNeedHighLight() {
        return needHighLight;
    }
}
