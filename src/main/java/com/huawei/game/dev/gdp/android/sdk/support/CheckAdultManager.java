/*
 * Gives one shared instance that starts an adult check. When the SDK cache is loaded, it wraps the
 * callback in a CheckAdultTask and hands it to the task dispatcher to run concurrently at normal
 * priority. Otherwise it reports NOT_INIT to the callback at once.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckAdultCallback;
import com.huawei.game.dev.gdp.android.sdk.auth.checkadult.CheckAdultTask;

/**
 * check if it is an adult
 *
 */
public class CheckAdultManager {
    private CheckAdultManager() {
    }

    public static CheckAdultManager getInstance() {
        return CheckAdultManager.CheckAdultSingletonHolder.INSTANCE;
    }

    public void checkAdult(final CheckAdultCallback callback) {
        // The callback must be non-null, because this path calls it directly.
        if (!PgsMomentCache.getInstance().isLoaded()) {
            Log2.debug("CheckAdultManager", "sdk not init,open page failed.");
            callback.onFailure(RtnCodeEnum.NOT_INIT.toResponse());
            return;
        }
        Log2.warn("CheckAdultManager", "start checkAdult");
        CheckAdultTask curTask = new CheckAdultTask(callback);
        DispatchBlock block = new DispatchBlock(ExecutionMode.CONCURRENT, Priority.NORMAL, curTask);
        TaskDispatcher.INSTANCE.dispatch(block);
    }

    private static final class CheckAdultSingletonHolder {
        private static final CheckAdultManager INSTANCE = new CheckAdultManager();
    }
}
