/*
 * Builds a new forum topic. The constructor fills the common fields, records the category, the
 * text and an optional image, and derives the attachment id from the image. toTransferFormBody
 * sends tid, the text with tabs and line breaks turned into "[br]" markers, and the attachment.
 * toPostJson builds a local JSON copy of the post for a given post id; the copy has no likes or
 * comments yet and is flagged as the user's own.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛发帖请求类
 *
 */
public class ForumTopicPostReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.topic.post";

    private static final String LINE_BREAK_FLAG = "[br]";

    /**
     * Prefix for detailId; toPostJson appends the post id, so pid 42 gives "forum|post_detail|42".
     */
    private static final String COMMENT_URI = "forum|post_detail|";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String attachment;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String content;

    @ParamField
    private UploadImageData selectImageData;

    @ParamField
    private long updatePid;

    @ParamField
    private String tid;

    public String getAttachment() {
        return attachment;
    }

    /**
     * 生成帖子Json
     * @param pid 帖子id
     * @return 帖子json
     * @throws JSONException 返回异常
     */
    public JSONObject toPostJson(long pid) throws JSONException {
        JSONObject postData = new JSONObject();
        postData.put("pid", pid);
        postData.put("tid", getTid());
        postData.put("content", getContent());
        postData.put("likes", 0);
        postData.put("comments", 0);
        postData.put("isLiked", 0);
        postData.put("commentList", new JSONArray());
        postData.put("detailId", COMMENT_URI + pid);
        postData.put("floor", 0);
        // dateline is the device time at which this JSON is built.
        postData.put("dateline", System.currentTimeMillis());
        // Only a post with an image gets an attachmentList, holding the single entry from
        // createImageData.
        if (selectImageData != null) {
            postData.put("attachmentList", selectImageData.createImageData());
        }
        // 自己发的帖子
        postData.put("isSelf", 1);
        return postData;
    }

    /**
     * 构造函数
     *
     * @param tid       分类ID
     * @param content   帖子内容
     * @param imageData 创建完成的 {@link UploadImageData} 信息
     */
    public ForumTopicPostReq(String tid, String content, UploadImageData imageData) {
        buildForumCommonReq();
        this.tid = tid;
        this.content = content;
        this.selectImageData = imageData;
        // With no image the attachment is an empty string; otherwise it is the image's fileId as
        // text, which is "-1" for a local image whose fileId was never set.
        this.attachment = imageData == null ? "" : String.valueOf(imageData.getFileId());
    }

    public String getContent() {
        return content;
    }

    public String getTid() {
        return tid;
    }

    @Override
    public FormBody toTransferFormBody() {
        String realContent = getContent();
        // Same rewrite as in replies: "a\tb" becomes "a[br]b", and null or empty content is left
        // as is.
        if (!TextUtils.isEmpty(content)) {
            // 输入文本包括换行等符号需要转换
            realContent = realContent.replaceAll("[\\t\\n\\r]", LINE_BREAK_FLAG);
        }
        // tid and attachment are added as held, while content goes through
        // StringUtils.toFormValue.
        return toTransferFormBody(METHOD)
                .add("tid", tid)
                .add("content", StringUtils.toFormValue(realContent))
                .add("attachment", getAttachment())
                .build();
    }
}
