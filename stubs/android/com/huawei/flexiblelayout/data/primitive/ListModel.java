/* Stand-in for FlexibleLayout's list model interface (see FLEngine). */
package com.huawei.flexiblelayout.data.primitive;

public interface ListModel {
    int size();

    boolean isEmpty();
}
