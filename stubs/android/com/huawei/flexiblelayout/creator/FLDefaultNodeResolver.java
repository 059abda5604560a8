/* Stand-in for FlexibleLayout's node resolver: makes nodes of one class (see FLEngine). */
package com.huawei.flexiblelayout.creator;

import com.huawei.flexiblelayout.card.FLNode;

public class FLDefaultNodeResolver {
    private final Class<? extends FLNode> nodeClass;

    public FLDefaultNodeResolver(Class<? extends FLNode> nodeClass) {
        this.nodeClass = nodeClass;
    }

    public Class<? extends FLNode> getNodeClass() {
        return nodeClass;
    }
}
