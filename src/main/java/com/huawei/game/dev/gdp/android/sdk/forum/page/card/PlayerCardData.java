package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the author head of a topic, reply or plate item: the author's avatar (url, name, format,
 * size), the times, and the topic's title, votes and flags ("1" set, "0" or empty not set).
 * timeType 0 shows createTime on plate items, any other value updateTime.
 */
public class PlayerCardData extends FLCardData {
    @JsonPacked("url")
    String url;

    @JsonPacked("name")
    String name;

    @JsonPacked("format")
    String format;

    @JsonPacked("height")
    int height;

    @JsonPacked("sizeLevel")
    int sizeLevel;

    @JsonPacked("width")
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
