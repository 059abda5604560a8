/* Stand-in for FlexibleLayout's exposure visit marker (see FLEngine). */
package com.huawei.flexiblelayout.adapter;

public interface Visit {
}
