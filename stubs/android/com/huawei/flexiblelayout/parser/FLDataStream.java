/* Stand-in for FlexibleLayout's parsed data: groups ready to be applied to a data source (see FLEngine). */
package com.huawei.flexiblelayout.parser;

import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.ArrayList;
import java.util.List;

public class FLDataStream {
    private final List<String> types;
    private final List<List<FLNodeData>> groups;

    FLDataStream(List<String> types, List<List<FLNodeData>> groups) {
        this.types = types;
        this.groups = groups;
    }

    public void apply(FLDataSource dataSource) {
        apply(dataSource, false);
    }

    /**
     * Adds one group per card set. With append, the items of a card set join the existing group
     * of the same type, if there is one.
     */
    public void apply(FLDataSource dataSource, boolean append) {
        for (int i = 0; i < groups.size(); i++) {
            FLDataGroup existing = append ? findGroup(dataSource, types.get(i)) : null;
            if (existing != null) {
                existing.addData(groups.get(i));
            } else {
                dataSource.addGroup(new FLDataGroup(types.get(i), new ArrayList<>(groups.get(i))));
            }
        }
    }

    private static FLDataGroup findGroup(FLDataSource dataSource, String type) {
        for (int i = 0; i < dataSource.getDataGroupSize(); i++) {
            FLDataGroup group = dataSource.getDataGroupByIndex(i);
            if (type != null && type.equals(group.getType())) {
                return group;
            }
        }
        return null;
    }
}
