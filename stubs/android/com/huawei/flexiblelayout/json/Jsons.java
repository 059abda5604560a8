/* Stand-in for FlexibleLayout's JSON helpers (see FLEngine). */
package com.huawei.flexiblelayout.json;

import com.huawei.flexiblelayout.data.primitive.FLMap;

public final class Jsons {
    private Jsons() {
    }

    public static FLMap newJson() {
        return new FLMap();
    }
}
