/* Stand-in for FlexibleLayout's data-changed request (see FLEngine); it carries nothing. */
package com.huawei.flexiblelayout.data.changed;

public class FLDataChangedRequest {
}
