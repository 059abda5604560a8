/*
 * Checks whether a scene id is available by asking SceneEntryService from a concurrently
 * dispatched task, then passes a status to CheckSceneIdCallback.onSuccess: 1 when the scene exists
 * with status 1, and 0 in every other answered case. Problems before or during the request go to
 * onFailure instead: NOT_INIT when the SDK cache is not loaded, and SERVER_REQUEST_FAILED when no
 * response comes back. A null callback ends the call with only a log line.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckSceneIdCallback;
import com.huawei.game.dev.gdp.android.sdk.forum.scene.GetSceneEntryResponse;
import com.huawei.game.dev.gdp.android.sdk.forum.scene.SceneEntryService;

public class CheckSceneIdManager {
    private CheckSceneIdManager() {
    }

    public static CheckSceneIdManager getInstance() {
        return CheckSceneSingletonHolder.INSTANCE;
    }

    public void checkSceneId(final String sceneId, final CheckSceneIdCallback callback) {
        if (callback == null) {
            Log2.debug("CheckSceneIdManager", "param callback is null.");
            return;
        }

        if (!PgsMomentCache.getInstance().isLoaded()) {
            Log2.debug("CheckSceneIdManager", "sdk not init, checkSceneId failed.");
            callback.onFailure(sceneId, RtnCodeEnum.NOT_INIT.toResponse());
            return;
        }

        // The server request and both callback paths below run inside the dispatched task.
        TaskDispatcher.INSTANCE.dispatch(ExecutionMode.CONCURRENT, new DispatchTask() {
            @Override
            public void run() {
                GetSceneEntryResponse response = SceneEntryService.getInstance()
                    .getSceneEntry(sceneId);
                if (response == null) {
                    Log2.info("CheckSceneIdManager", "Get scene entry from server failed.");
                    callback.onFailure(sceneId, RtnCodeEnum.SERVER_REQUEST_FAILED.toResponse());
                    return;
                }
                handleSceneResponse(sceneId, response, callback);
            }
        });
    }

    /**
     * Turns a response into a status. For rtnCode 0 the scene entry's status decides: status 1
     * gives onSuccess(id, 1) and status 2 gives onSuccess(id, 0). Code 301030 and any unrecognised
     * code also end in onSuccess(id, 0) through the call after the if chain.
     */
    private void handleSceneResponse(String sceneId, GetSceneEntryResponse response,
        CheckSceneIdCallback callback) {
        int retCode = response.getRtnCode();
        // 301030: scene does not exist, 0: success; status 1 means the scene is available
        if (retCode == 301030) {
            Log2.warn("CheckSceneIdManager", "Scene " + sceneId + " not exist.");
        } else if (retCode == 0) {
            int sceneStatus = response.getSceneEntry().getStatus();
            Log2.warn("CheckSceneIdManager", "Get scene status :" + sceneStatus);
            if (sceneStatus == 1) {
                callback.onSuccess(sceneId, 1);
            } else {
                callback.onSuccess(sceneId, 0);
            }
            return;
        } else {
            Log2.info("CheckSceneIdManager", "Unrecognised rtnCode \uff1a" + retCode);
        }
        callback.onSuccess(sceneId, 0);
    }

    private static final class CheckSceneSingletonHolder {
        private static final CheckSceneIdManager INSTANCE = new CheckSceneIdManager();
    }
}
