// Stand-in for the route service (GRS) client. There is no route server here, so it knows no
// routes and callers fall back to their bundled route config.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GrsClient {
    public GrsClient(Context context, GrsBaseInfo info) {
    }

    public Map<String, String> synGetGrsUrls(String serviceName) {
        return new HashMap<>();
    }
}
