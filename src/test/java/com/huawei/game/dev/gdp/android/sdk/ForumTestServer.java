package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertTrue;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.support.GrsConfigReader;
import com.huawei.game.dev.gdp.android.sdk.support.PgsInitManager;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.forum.ForumServer;

/**
 * One forum server stand-in for the test run (the SDK reads its address once), with the game's
 * developer app registered, and the SDK's init as a game calls it.
 */
final class ForumTestServer {
    static final String APP_ID = "106001";

    static final String CLIENT_ID = "client-106001";

    static final String CLIENT_SECRET = "secret-106001";

    private static ForumServer server;

    private ForumTestServer() {
    }

    static synchronized ForumServer get() throws IOException {
        if (server == null) {
            server = new ForumServer();
            server.registerApp(APP_ID, CLIENT_ID, CLIENT_SECRET);
            System.setProperty(GrsConfigReader.SERVER_URL_PROPERTY, server.url());
        }
        return server;
    }

    /** Runs the SDK's init afresh and answers what its callback got. */
    static Response init(String clientSecret, int orientation) throws Exception {
        get();
        PgsMomentCache.getInstance().setLoaded(false);
        MomentInitParam param = new MomentInitParam();
        param.setContext(RuntimeEnvironment.getApplication());
        param.setOrientation(orientation);
        param.setAppId(APP_ID);
        param.setClientId(CLIENT_ID);
        param.setClientSecret(clientSecret);
        CompletableFuture<Response> result = new CompletableFuture<>();
        PgsInitManager.getInstance().init(param, new PgsInitCallback() {
            @Override
            public void onSuccess(Response response) {
                result.complete(response);
            }

            @Override
            public void onFailure(Response response) {
                result.complete(response);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    static void initOk() throws Exception {
        assertTrue(init(CLIENT_SECRET, 1).isSuccess());
    }
}
