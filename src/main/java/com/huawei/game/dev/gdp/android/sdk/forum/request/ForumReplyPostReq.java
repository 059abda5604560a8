/*
 * Sends a comment on a forum post. The constructor stores the text, the post id and the target
 * user id, then fills the common fields at once. toTransferFormBody rewrites tabs and line breaks,
 * then adds the three values, each through StringUtils.toFormValue, to the common form.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 论坛回复请求类
 *
 */
public class ForumReplyPostReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.post.comment";

    private static final String LINE_BREAK_FLAG = "[br]";

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String content;

    @ParamField
    private String pid;

    @ParamField
    private String toUid;

    /**
     * 构造函数
     *
     * @param content 评论内容
     * @param pid     帖子ID
     * @param toUid   被评论用户的ID
     */
    public ForumReplyPostReq(String content, String pid, String toUid) {
        this.content = content;
        this.pid = pid;
        this.toUid = toUid;
        buildForumCommonReq();
    }

    public String getContent() {
        return content;
    }

    public String getPid() {
        return pid;
    }

    public String getToUid() {
        return toUid;
    }

    @Override
    public FormBody toTransferFormBody() {
        String realContent = getContent();
        // The check reads the field while the rewrite works on getContent(), which returns that
        // same field. Null or empty content skips the rewrite. Otherwise each tab, line feed or
        // carriage return becomes its own marker, so "a\r\nb" is sent as "a[br][br]b".
        if (!TextUtils.isEmpty(content)) {
            // 输入文本包括换行等符号需要转换
            realContent = realContent.replaceAll("[\\t\\n\\r]", LINE_BREAK_FLAG);
        }
        return toTransferFormBody(METHOD)
                .add("pid", StringUtils.toFormValue(getPid())) // 回复的帖子id
                .add("content", StringUtils.toFormValue(realContent)) // 回复内容
                .add("toUid", StringUtils.toFormValue(getToUid())) //  被回复id
                .build();
    }
}
