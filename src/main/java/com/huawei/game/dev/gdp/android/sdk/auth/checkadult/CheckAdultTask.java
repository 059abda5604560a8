/*
 * Runs one adult-status check as a dispatchable task and routes the outcome to a callback. run()
 * asks the CheckAdultService singleton, using the application context from AppContextHolder, then
 * calls exactly one of onFailure with the error response or onSuccess with the result.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.checkadult;

import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckAdultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.DispatchTask;

/**
 * 检查用户是否成年任务
 */
public class CheckAdultTask implements DispatchTask {
    private static final String TAG = "b";

    private final CheckAdultCallback callback;

    public CheckAdultTask(CheckAdultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Log2.warn(TAG, "CheckAdultTask start.");
        AdultResponse adultResponse = CheckAdultService.getInstance().checkAdult(AppContextHolder.getInstance()
                .getContext());
        if (adultResponse.isFailure()) {
            callback.onFailure(adultResponse.getResponse());
        } else {
            callback.onSuccess(adultResponse.getResult());
        }
    }
}
