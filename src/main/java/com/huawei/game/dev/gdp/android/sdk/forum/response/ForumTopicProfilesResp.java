package com.huawei.game.dev.gdp.android.sdk.forum.response;

/**
 * Answer to a topic profile lookup.
 */
public class ForumTopicProfilesResp extends ForumCommonRsp {
    private TopicProfile topicProfiles;

    public TopicProfile getTopicProfiles() {
        return topicProfiles;
    }
}
