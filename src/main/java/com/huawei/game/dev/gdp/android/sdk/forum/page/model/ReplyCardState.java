/*
 * Holds the state of a list page entry: topic id, nickname, content, an enabled flag, a FlowList,
 * index, page, data id, and an FLCell bound to one card. applyLikeState copies values from a
 * ReplyCard into that cell's data map once and then unbinds the cell. getTopicCount reads the size
 * of the FlowList's first data group, and reset and update return fields to defaults for reuse.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.page.flowlist.FlowList;

public class ReplyCardState {
    private String topicId;
    private String nickname;
    private boolean enabled = false;
    private FlowList flowList;
    private int index;
    private int page;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    private String content;

    public FlowList getFlowList() {
        return flowList;
    }

    public String getTopicId() {
        return topicId;
    }

    private FLCell<? extends FLCardData> cell;

    public void setOffset(int offset) {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSummary(String summary) {
    }

    /**
     * Sets index, page and summary, and clears the topic id and the bound cell. A later
     * applyLikeState call then does nothing until setCell binds a card again.
     */
    public void update(int index, int page, String summary) {
        setIndex(index);
        setTopicId("");
        setPage(page);
        setSummary(summary);
        setCell(null);
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTimestamp(long timestamp) {
    }


    public void setCell(FLCell<? extends FLCardData> cell) {
        this.cell = cell;
    }

    public void applyLikeState(ReplyCard reply) {
        // Returns when no cell is bound, which includes any call after an earlier one, since each
        // call unbinds the cell at its end.
        if (this.cell == null) {
            return;
        }
        // The likes entry takes the card's server plus pending total, so 10 and 2 give 12. The
        // replyCount entry takes the card's reply count.
        FLCardData cardData = this.cell.getData();
        FLMap values = cardData.getData();
        values.put("isLiked", reply.getIndex());
        values.put("likes", reply.getLikes());
        values.put("replyCount", reply.getReplies());
        // Dropping the cell makes the update one-shot, so a later call needs setCell first.
        this.cell = null;
    }


    public void setFlowList(FlowList flowList) {
        this.flowList = flowList;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public int getPage() {
        return page;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears index, topic id, page, nickname, flow list and cell. Content, the enabled flag and
     * the data id keep their values.
     */
    public void reset() {
        setIndex(0);
        setTopicId("");
        setPage(0);
        setOffset(0);
        setNickname("");
        setFlowList(null);
        setCell(null);
        setTimestamp(System.currentTimeMillis());
    }

    /**
     * Data id of the list this page shows.
     */
    private String dataId;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * The topics listed: the items of the list's first data group, 0 before the list is loaded.
     */
    public int getTopicCount() {
        // Each step guards against null, so a missing FlowList, data or data source, or a source
        // with no groups, gives 0. A first group with 8 items returns 8, and items in later groups
        // are not counted.
        FLDataSource source = flowList == null || flowList.getData() == null ? null : flowList.getData().getDataSource();
        FLDataGroup group = source == null || source.getDataGroupSize() == 0 ? null : source.getDataGroupByIndex(0);
        return group == null ? 0 : group.getSize();
    }
}
