package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.hms.network.base.common.FormBody;

/**
 * Looks up a topic's profile (its author and game) by topic id.
 */
public class ForumTopicProfilesReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.topic.profiles";

    @ParamField
    private final String tid;

    /**
     * Throws a RuntimeException when no account is cached, as every forum request does.
     */
    public ForumTopicProfilesReq(String tid) {
        buildForumCommonReq();
        this.tid = tid;
    }

    @Override
    public FormBody toTransferFormBody() {
        return toTransferFormBody(METHOD).add("tid", tid).build();
    }
}
