package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the author head of a topic, reply or plate item, and the topic's title, votes and flags
 * ("1" set, "0" or empty not set). The author's fields keep the slots PlayerCard and
 * PostUserContentView read them from: the avatar in name, the nickname in url, the level (host
 * stamp) in sizeLevel, the duties in format, the moderator stamp in height, the identity in width.
 * timeType 0 shows createTime on plate items, any other value updateTime.
 */
public class PlayerCardData extends FLCardData {
    @JsonPacked("nickName")
    String url;

    @JsonPacked("avatar")
    String name;

    @JsonPacked("duties")
    String format;

    @JsonPacked("stampText")
    int height;

    @JsonPacked("level")
    int sizeLevel;

    @JsonPacked("identity")
    int width;

    @JsonPacked("type")
    String type;

    @JsonPacked("updateTime")
    String updateTime;

    @JsonPacked("createTime")
    String createTime;

    @JsonPacked("timeType")
    int timeType;

    @JsonPacked("tid")
    long tid;

    @JsonPacked("title")
    String title;

    @JsonPacked("voteDetails")
    String voteDetails;

    @JsonPacked("hot")
    String hotFlag;

    @JsonPacked("digest")
    String boutiqueFlag;

    @JsonPacked("top")
    String toppedFlag;

    public PlayerCardData(String cardName) {
        super(cardName);
    }
}
