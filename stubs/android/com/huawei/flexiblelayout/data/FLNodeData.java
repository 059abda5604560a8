/* Stand-in for FlexibleLayout's node data: card data with children (see FLEngine). */
package com.huawei.flexiblelayout.data;

import java.util.ArrayList;
import java.util.List;

public class FLNodeData extends FLCardData {
    private final List<FLCardData> children = new ArrayList<>();

    public FLNodeData(String type) {
        super(type);
    }

    public int getSize() {
        return children.size();
    }

    public FLCardData getChild(int index) {
        return children.get(index);
    }

    public void addChild(FLCardData child) {
        children.add(child);
    }
}
