/*
 * Extends ActionModel with the state of one reply card: its index, reply count, server and pending
 * like counts, id, liked and pinned flags, two display flags, and the FLCell that shows it. The
 * like total it reports is the server count plus likes added locally through addLocalLike.
 * applyReply writes a ReplyModel's vote, likes and comment count into the cell's data map, and
 * toLocator packs id, replies and index into a ReplyLocator. It also carries loading, load-success
 * and refresh flags for the topic page.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.primitive.FLMap;

public class ReplyCard extends ActionModel {

    private int index;

    /**
     * 回复
     */
    private int replies;

    /**
     * 喜欢
     */
    private int serverLikes;

    /**
     * 是否置顶
     */
    private boolean pinned;

    private String pid;

    /**
     * 是否是喜欢
     */
    private boolean liked;

    /**
     * 对应的卡片单元
     */
    private FLCell<? extends FLCardData> cell;

    /**
     * 是否可以展开
     */
    private boolean selected2 = false;

    /**
     * 是否展开
     */
    private boolean expanded = false;

    /**
     * Likes added locally and not yet counted in serverLikes. getLikes adds the two, so 10 from
     * the server and 2 pending shows 12. addLocalLike raises this by one and reset clears it.
     */
    private int pendingLikes;

    public void setIndexAndReplies(int index, int replies) {
        this.index = index;
        this.replies = replies;
    }

    public void setPendingLikes(int pendingLikes) {
        this.pendingLikes = pendingLikes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setServerLikes(int serverLikes) {
        this.serverLikes = serverLikes;
    }

    /**
     * Sets all four values in one call. Unlike setIndexAndReplies, it also replaces both like
     * counts.
     */
    public void updateCounts(int index, int replies, int serverLikes, int pendingLikes) {
        this.index = index;
        this.replies = replies;
        this.serverLikes = serverLikes;
        this.pendingLikes = pendingLikes;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected2(boolean selected) {
        this.selected2 = selected;
    }

    public void setTimestamp(long time) {
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setCell(FLCell<? extends FLCardData> cell) {
        this.cell = cell;
    }

    /**
     * 从reply刷新数值
     */
    public void applyReply(ReplyModel replyModel) {
        // With no bound cell there is nothing to update, so the call returns without touching
        // anything.
        if (this.cell == null) {
            return;
        }
        // The values replace any earlier entries under the same keys. The cell stays bound, so
        // later calls update it again.
        FLCardData data = this.cell.getData();
        FLMap map = data.getData();
        map.put("isLiked", replyModel.getVote());
        map.put("likes", replyModel.getLikes());
        map.put("comments", replyModel.getComments());
    }

    @Override
    public void reset() {
        // After ActionModel's reset runs, this clears the counts, id, pending likes and pinned
        // flag. The liked and expanded flags, the cell and the load flags keep their values.
        super.reset();
        setIndex(0);
        setServerLikes(0);
        setReplies(0);
        setPid("");
        setPendingLikes(0);
        setPinned(false);
        setTimestamp(System.currentTimeMillis());
    }

    public void addLocalLike() {
        pendingLikes++;
    }

    public int getIndex() {
        return index;
    }

    public int getReplies() {
        return replies;
    }

    public int getLikes() {
        return serverLikes + pendingLikes;
    }

    public String getPid() {
        return pid;
    }

    public ReplyLocator toLocator() {
        // The locator's count is the reply count and its index is the card's index. The like
        // counts are not carried.
        return new ReplyLocator.Builder().setPid(getPid()).setCount(getReplies()).setIndex(getIndex()).build();
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isLiked() {
        return liked;
    }


    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected2() {
        return selected2;
    }

    /**
     * True while the topic page's data is being loaded.
     */
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    /**
     * Whether the topic page loaded this topic; the list it was opened from then takes its counts.
     */
    private boolean loadSuccess;

    /**
     * Whether the list the topic was opened from is to be reloaded.
     */
    private boolean refreshRequired;

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    /**
     * Reads loadSuccess, the flag setLoadSuccess sets.
     */
    public boolean isChanged() {
        return loadSuccess;
    }

    public boolean isRefreshRequired() {
        return refreshRequired;
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }
}
