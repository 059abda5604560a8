/*
 * Extends ActionModel with one reply's state: id, content, vote, like and comment counts,
 * position, a loaded flag, topic and plate ids, a focus flag, and a log of timestamps keyed by
 * ids. setVote moves the like count with each vote, and recordTimestamp either appends an entry or
 * trims the log from a given time onward. toQuery and toJsonString export the id and counts, and
 * reset clears the reply fields and the log for reuse.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReplyModel extends ActionModel {
    /**
     * 评论数量
     */
    private int comments;

    /**
     * 回复id
     */
    private String pid;

    /**
     * 投票结果，1为赞成
     */
    private int vote;

    /**
     * 点赞数量
     */
    private int likes;

    /**
     * 回复的内容
     */
    private String content;

    /**
     * 回复卡片所在的位置
     */
    private int position = 0;

    /**
     * 该回复卡片是否加载过
     */
    private boolean loaded = false;

    /**
     * Id到时间戳的映射
     */
    private Map<Integer, Long> timestamps;

    /**
     * 最近一次记录时间戳所用的Id
     */
    private int lastId;

    /**
     * Scans every entry and returns the id of the first one whose time equals the argument, or 0
     * for no match or an empty log. When two ids share a time, HashMap iteration order decides
     * which one is returned.
     */
    public int findIdByTimestamp(long timestamp) {
        if (timestamps == null || timestamps.isEmpty()) {
            return 0;
        }
        for (Map.Entry<Integer, Long> iterator : timestamps.entrySet()) {
            if (timestamp == iterator.getValue()) {
                return iterator.getKey();
            }
        }
        return 0;
    }

    /**
     * Each call moves likes by one. From 5, a vote of 1 gives 6 and any other value gives 4, and
     * calling it twice with 1 gives 7. setVoteValue sets the vote without touching likes.
     */
    public void setVote(int vote) {
        this.vote = vote;
        if (vote == 1) {
            this.likes++;
        } else {
            this.likes--;
        }
    }

    /**
     * Returns the time stored for id, or 0 when the id is absent or the log is empty.
     */
    public long getTimestamp(int id) {
        if (timestamps == null || timestamps.isEmpty()) {
            return 0;
        }
        for (Map.Entry<Integer, Long> iterator : timestamps.entrySet()) {
            if (id == iterator.getKey()) {
                return iterator.getValue();
            }
        }
        return 0;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * 移除该时间戳对应Id及之后的所有记录
     */
    private void removeFromTimestamp(long timestamp) {
        if (timestamps == null || timestamps.isEmpty()) {
            return;
        }
        // When no entry has this time, id is 0 and every entry with a key of 0 or more is removed.
        // With ids 1, 2 and 3 and the time stored under 2, entries 2 and 3 are removed.
        int id = findIdByTimestamp(timestamp);
        // Removing through the key-set iterator deletes the map entry without a
        // ConcurrentModificationException.
        Iterator<Integer> iterator = timestamps.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() >= id) {
                iterator.remove();
            }
        }
    }

    /**
     * Sets vote, likes and comments exactly as given, without the like adjustment that setVote
     * makes.
     */
    public void setCounts(int votes, int likes, int comments) {
        this.vote = votes;
        this.likes = likes;
        this.comments = comments;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A positive call stores time under lastId plus one, so on a new model the times go under 1, 2
     * and 3. Otherwise lastId becomes id, and the entries from the one holding time onward are
     * removed; id itself is not used to find them.
     */
    public void recordTimestamp(int id, long time, boolean positive) {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        if (positive) {
            lastId++;
            this.timestamps.put(lastId, time);
        } else {
            lastId = id;
            removeFromTimestamp(time);
        }
    }

    public void setLoaded(boolean isLoaded) {
        this.loaded = isLoaded;
    }

    public void setLocked(boolean notLocked) {

    }

    public void setVoteValue(int voteValue) {
        this.vote = voteValue;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void reset() {
        // After ActionModel's reset runs, this clears id, content, vote, comments and the
        // timestamp log. Likes, position, the loaded flag, the topic and plate ids and the focus
        // flag keep their values.
        super.reset();
        setPid("");
        setContent("");
        setVoteValue(0);
        setComments(0);
        setLocked(false);
        this.clearTimestamps();
    }

    public void clearTimestamps() {
        // Returns early when the log is missing or empty, so lastId keeps its value in that case.
        // Only a non-empty log resets lastId to 0.
        if (timestamps == null || timestamps.isEmpty()) {
            return;
        }
        this.timestamps.clear();
        this.timestamps = null;
        this.lastId = 0;
    }

    public int getComments() {
        return comments;
    }

    public String toJsonString() {
        // Only pid and comments are written, so vote and likes are left out of the JSON.
        Map<String, Object> map = new HashMap<>(2);
        map.put("pid", pid);
        map.put("comments", comments);
        return JsonUtils.toJson(map);
    }

    public int getVote() {
        return vote;
    }

    public int getLikes() {
        return likes;
    }

    public String getPid() {
        return pid;
    }

    public int getLastId() {
        return lastId;
    }

    /**
     * Carries id, vote and comment count, but not likes.
     */
    public ReplyInfo toQuery() {
        return new ReplyInfo.Builder().setPid(getPid()).setVote(getVote()).setComments(getComments()).build();
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    public boolean isLoaded() {
        return loaded;
    }

    private String topicId;

    private String plateId;

    private boolean focused;

    /**
     * Binds the model to the post shown on the reply page: its topic, plate and reply count.
     */
    public void init(String topicId, String plateId, int replyCount) {
        // Replaces the comment count with replyCount, so a value set earlier by setCounts or
        // setComments is overwritten.
        this.topicId = topicId;
        this.plateId = plateId;
        setComments(replyCount);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Whether the reply page's comment input has focus (the keyboard is up).
     */
    public boolean isFocused() {
        return focused;
    }
}
