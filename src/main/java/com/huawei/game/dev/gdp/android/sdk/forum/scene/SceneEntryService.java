/*
 * Fetches one scene's entry from the forum server with a blocking POST and returns the parsed
 * answer. A single instance is created lazily through a holder class. getSceneEntry builds headers
 * from a fixed SDK version code and the cached account's open id, sends the scene id in a form,
 * and turns any HttpException into a logged null.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.scene;

import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUrls;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.hms.network.base.common.FormBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks a scene up on the forum server.
 */
public class SceneEntryService {
    /**
     * Private, so the holder's instance is the only one.
     */
    private SceneEntryService() {
    }

    public static SceneEntryService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronous; null when the server gives no answer.
     */
    public GetSceneEntryResponse getSceneEntry(String sceneId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkVersionCode", String.valueOf(130501301));
        headers.put("appId", PgsMomentCache.getInstance().getAccount().getOpenId());
        FormBody body = new FormBody.Builder().add("method", "client.gdps.scene.entry.get")
            .add("sceneId", sceneId).build();
        HttpRequest request = new HttpRequest.HttpRequestBuilder().setContext(AppContextHolder.getInstance()
            .getContext()).setUrl(ForumUrls.SERVER_URL).setMethod("POST").setHeaders(headers).setBody(body)
            .setResponseClass(GetSceneEntryResponse.class).build();
        try {
            // Blocks the calling thread until the answer arrives. The cast holds because the
            // response class was set to GetSceneEntryResponse. rtnCode is not checked here, so
            // callers must read it themselves.
            return (GetSceneEntryResponse) HttpExecutor.executeSync(request).getData();
        } catch (HttpException e) {
            Log2.debug("SceneEntryService", "get scene entry error: " + e.getMessage());
            return null;
        }
    }

    private static final class InstanceHolder {
        private static final SceneEntryService INSTANCE = new SceneEntryService();
    }
}
