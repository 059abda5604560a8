// Stand-in for the platform's network kit entry (NetworkKit): nothing to set up here, so init
// reports success at once.
package com.huawei.hms.network;

import android.content.Context;

public class NetworkKit {
    public abstract static class Callback {
        public abstract void onResult(boolean isSuccess);
    }

    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
