/* Stand-in for FlexibleLayout's log sink interface (see Log). */
package com.huawei.flexiblelayout.log;

public interface LogNode {
    void println(int priority, String tag, String msg);
}
