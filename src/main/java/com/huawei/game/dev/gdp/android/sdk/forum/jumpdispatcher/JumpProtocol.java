package com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher;

import java.io.Serializable;

/**
 * Where the jump dispatcher is to go: the screen's name, the orientation and, for a topic, its id.
 */
public class JumpProtocol implements Serializable {
    private static final long serialVersionUID = 1L;

    private String activityName;

    private int pageIndex;

    private String topicId;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTid() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
