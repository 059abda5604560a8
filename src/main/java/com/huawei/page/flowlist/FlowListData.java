package com.huawei.page.flowlist;

import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Data of a flow list: its cards (from the "layoutData" card sets), "dataId" and "hasMore".
 */
public class FlowListData extends FLNodeData {
    private FLDataSource dataSource = new FLDataSource();

    public FlowListData(String type) {
        super(type);
    }

    public FLDataSource getDataSource() {
        return dataSource;
    }

    void setDataSource(FLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataId() {
        return getData().optString("dataId");
    }

    public void setDataId(String dataId) {
        getData().put("dataId", dataId);
    }

    /** "hasMore" may be a boolean or a number (1 for more). */
    public boolean hasMore() {
        Object value = getData().opt("hasMore");
        return value instanceof Boolean ? (Boolean) value
                : value instanceof Number && ((Number) value).intValue() != 0;
    }

    public void setHasMore(boolean hasMore) {
        getData().put("hasMore", hasMore);
    }
}
