/*
 * Builds the form that publishes a new post or moment or updates an existing one: setPostData
 * copies the draft's fields, setTid names the topic to update, and toPublishFormBody turns the
 * fields into the form, with the method chosen by isUpdate.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumCommonReq;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Publishes a new post or moment, or updates an existing one (tid set), from the draft.
 */
public class ForumPublishPostReq extends ForumCommonReq {
    private static final String METHOD_PUBLISH = "client.jgw.forum.topic.publish";

    private static final String METHOD_UPDATE = "client.jgw.forum.topic.update";

    /**
     * Id of the topic to update; it is sent only by an update.
     */
    @ParamField
    private long tid;

    @ParamField
    private int mediaType;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String title;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String content;

    @ParamField
    private String attachment;

    @ParamField
    private String votes;

    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * A moment sends its images' file ids as the attachment; a post sends the ids of the images
     * in its text, and its votes.
     */
    public void setPostData(PublishPostData data) {
        mediaType = data.getType();
        title = data.getTitle();
        content = data.getContent();
        // A moment's attachment is its image ids, a post's is its own attachment string; the
        // draft's tid is not copied here, so an update also needs setTid.
        attachment = data.isMoment() ? data.getImageIds() : data.getAttachment();
        votes = data.getVotes();
    }

    public FormBody toPublishFormBody(boolean isUpdate) {
        buildForumCommonReq();
        FormBody.Builder builder = toTransferFormBody(isUpdate ? METHOD_UPDATE : METHOD_PUBLISH)
            .add("mediaType", String.valueOf(mediaType))
            .add("title", StringUtils.toFormValue(title))
            .add("content", StringUtils.toFormValue(content))
            .add("attachment", StringUtils.toFormValue(attachment))
            .add("votes", StringUtils.toFormValue(votes));
        // Only an update sends tid; a new post goes without it, whatever tid holds.
        if (isUpdate) {
            builder.add("tid", String.valueOf(tid));
        }
        return builder.build();
    }
}
