/*
 * Card data whose fields the flexible layout framework fills from JSON keys, with several of them
 * holding nested JSON text. toBean turns this data into a UbbBean: it parses images, video, votes
 * and campaign info with Gson, derives the stamp list, composes the content by page type and
 * copies the plain fields. The order matters. Votes are parsed before the stamps are built, and
 * images are parsed before fillContent, which embeds image URLs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.VideoInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.ForumCampaignCardBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.hmf.services.codec.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子UBB布局数据
 */
public class UbbCardData extends FLCardData {

    /**
     * Each field is filled from the JSON key named in its JsonPacked annotation; profileImages,
     * profileVideo, profileVotes and distCampaignInfo hold JSON text that toBean parses.
     */
    @JsonPacked("type")
    String type;
    @JsonPacked("profileContent")
    String profileContent;
    @JsonPacked("pid")
    long pid;
    @JsonPacked("tid")
    long tid;
    @JsonPacked("profileImages")
    String profileImages;
    @JsonPacked("title")
    String title;
    @JsonPacked("profileVideo")
    String profileVideo;
    @JsonPacked("stamp")
    String stamp;
    @JsonPacked("digest")
    String digest;
    @JsonPacked("hot")
    String hot;
    @JsonPacked("reply")
    String reply;
    @JsonPacked("profileVotes")
    String profileVotes;
    @JsonPacked("mediaType")
    String mediaType;
    @JsonPacked("distCampaignInfo")
    String distCampaignInfo;
    @JsonPacked("content")
    String content;
    @JsonPacked("keyword")
    String keyword;
    @JsonPacked("needHighLight")
    boolean needHighLight;
    @JsonPacked("cmd")
    String cmd;

    /**
     * 布局数据构造方法
     *
     * @param json
     */
    public UbbCardData(String json) {
        super(json);
    }

    /**
     * 将ubbCardData转成UbbBean
     *
     * @return UbbBean
     */
    public UbbBean toBean() {
        UbbBean ubbBean = new UbbBean();
        // A null or empty string skips parsing and leaves the matching bean field null; malformed
        // JSON makes Gson throw out of toBean.
        if (!TextUtils.isEmpty(profileImages)) {
            Type type = new TypeToken<List<ImageInfo>>() {
            }.getType();
            ubbBean.setProfileImages(new Gson().fromJson(profileImages, type));
        }

        if (!TextUtils.isEmpty(profileVideo)) {
            Type type = new TypeToken<VideoInfo>() {
            }.getType();
            ubbBean.setVideo(new Gson().fromJson(profileVideo, type));
        }

        if (!TextUtils.isEmpty(profileVotes)) {
            ubbBean.setVoteDetails(parseVotes(profileVotes));
        }
        // This must follow setVoteDetails, because the vote stamp depends on the parsed list.
        ubbBean.setStamps(buildFlags(ubbBean.getVoteDetails()));

        // The stamp is copied only when it is exactly "need"; any other value leaves the bean's
        // stamp unset.
        if (!TextUtils.isEmpty(stamp) && "need".equals(stamp)) {
            ubbBean.setStamp("need");
        }

        if (!TextUtils.isEmpty(distCampaignInfo)) {
            Type type = new TypeToken<ForumCampaignCardBean>() {
            }.getType();
            ubbBean.setForumCampaignCardBean(new Gson().fromJson(distCampaignInfo, type));
        }
        // This runs after the images are set, because fillContent appends their URLs for page
        // types other than plate and topic.
        fillContent(ubbBean);
        // Only the "topic" type gets an id, taken from tid; every other type gets 0, and pid is
        // not used.
        ubbBean.setId("topic".equals(type) ? tid : 0);
        ubbBean.setPageType(type);
        ubbBean.setTitle(title);
        ubbBean.setMediaType(parseMediaType());
        ubbBean.setNeedHighLight(needHighLight);
        if (!TextUtils.isEmpty(keyword)) {
            ubbBean.setKeyword(keyword);
        }
        return ubbBean;
    }

    private void fillContent(UbbBean ubbBean) {
        String ubbContent;
        // For "plate" the content is profileContent and for "topic" it is content, either of which
        // may be null. For other types it is content followed by one [img]url[/img] per image, so
        // "hi" with images a and b gives "hi[img]a[/img][img]b[/img]".
        if ("plate".equals(type)) {
            ubbContent = profileContent;
        } else if ("topic".equals(type)) {
            ubbContent = content;
        } else {
            StringBuilder ubbBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(content)) {
                ubbBuilder.append(content);
            }
            if (!CollectionUtil.isEmpty(ubbBean.getProfileImages())) {
                for (ImageInfo imageInfo : ubbBean.getProfileImages()) {
                    ubbBuilder.append("[img]");
                    ubbBuilder.append(imageInfo.getUrl());
                    ubbBuilder.append("[/img]");
                }
            }
            ubbContent = ubbBuilder.toString();
        }
        ubbBean.setProfileContent(ubbContent);
    }

    /**
     * A null, empty or non-integer mediaType falls back to TYPE_IMG, and "1" gives 1. Any integer
     * is passed through without a range check.
     */
    private int parseMediaType() {
        if (TextUtils.isEmpty(mediaType)) {
            return UbbBean.TYPE_IMG;
        }
        try {
            return Integer.parseInt(mediaType);
        } catch (NumberFormatException e) {
            Log2.debug("UbbCardData", "mediaType is invalid. the value is " + mediaType);
            return UbbBean.TYPE_IMG;
        }
    }

    private List<String> buildFlags(List<VoteDetailBean> voteDetailBeans) {
        // stamp ids: 1 digest, 0 hot, 2 reply, 4 vote
        List<String> stamps = new ArrayList<>();
        // A flag counts when its value is non-empty and not "0". With digest "1", hot "0" and
        // reply "3", the result is ["1", "2"].
        if (!TextUtils.isEmpty(digest) && !"0".equals(digest)) {
            stamps.add(String.valueOf(1));
        }
        if (!TextUtils.isEmpty(hot) && !"0".equals(hot)) {
            stamps.add(String.valueOf(0));
        }
        if (!TextUtils.isEmpty(reply) && !"0".equals(reply)) {
            stamps.add(String.valueOf(2));
        }
        // The vote stamp is added last, so the list order is digest, hot, reply, vote; with no
        // flags set the list is empty.
        if (!CollectionUtil.isEmpty(voteDetailBeans)) {
            stamps.add(String.valueOf(4));
        }
        return stamps;
    }

    private List<VoteDetailBean> parseVotes(String voteString) {
        // Empty input returns an empty list instead of null; toBean only calls this with non-empty
        // text.
        List<VoteDetailBean> voteDetailBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(voteString)) {
            Type type = new TypeToken<List<VoteDetailBean>>() {
            }.getType();
            voteDetailBeans = new Gson().fromJson(voteString, type);
        }
        return voteDetailBeans;
    }
}
