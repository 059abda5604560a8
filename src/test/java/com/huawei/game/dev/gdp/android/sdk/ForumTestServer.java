/*
 * Shared helpers for the SDK's Robolectric tests, covering one forum server per JVM plus the
 * game-facing SDK calls. The server is created lazily and holds one registered app, and its URL is
 * published through a system property. The helpers run init, open the forum or a scene, sign in,
 * pump the main looper and read the texts on screen. Each callback-style SDK call becomes a
 * blocking result: both the success and the failure callback complete one CompletableFuture, which
 * is awaited for up to 10 seconds. The server is created by init, and the other helpers expect the
 * callers to have set it up in that order.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsOpenCallback;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInRegistry;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;
import com.huawei.game.dev.gdp.android.sdk.support.OpenForumManager;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.hms.support.account.SignInActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.support.GrsConfigReader;
import com.huawei.game.dev.gdp.android.sdk.support.PgsInitManager;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.forum.ForumServer;

/**
 * One forum server stand-in for the test run (the SDK reads its address once), with the game's
 * developer app registered, and the SDK's init as a game calls it.
 */
final class ForumTestServer {
    /**
     * APP_ID, CLIENT_ID and CLIENT_SECRET are the credentials registered with the server in get
     * and sent by init; initOk uses CLIENT_SECRET, and tests may pass another secret to init.
     */
    static final String APP_ID = "106001";

    static final String CLIENT_ID = "client-106001";

    static final String CLIENT_SECRET = "secret-106001";

    /**
     * Created on the first get and kept for the rest of the JVM, across test classes.
     */
    private static ForumServer server;

    private ForumTestServer() {
    }

    /**
     * Synchronized so that two first calls cannot each create a server or overwrite the URL
     * property.
     */
    static synchronized ForumServer get() throws IOException {
        if (server == null) {
            server = new ForumServer();
            server.registerApp(APP_ID, CLIENT_ID, CLIENT_SECRET);
            // The property is written once, after the app is registered, so the SDK only ever sees
            // this one server's URL.
            System.setProperty(GrsConfigReader.SERVER_URL_PROPERTY, server.url());
        }
        return server;
    }

    /** Runs the SDK's init afresh and answers what its callback got. */
    static Response init(String clientSecret, int orientation) throws Exception {
        get();
        // Resets the moment cache's loaded flag so each call starts from the unloaded state
        // instead of inheriting an earlier test's init.
        PgsMomentCache.getInstance().setLoaded(false);
        MomentInitParam param = new MomentInitParam();
        param.setContext(RuntimeEnvironment.getApplication());
        param.setOrientation(orientation);
        param.setAppId(APP_ID);
        param.setClientId(CLIENT_ID);
        param.setClientSecret(clientSecret);
        // Both callbacks complete the same future, so callers tell the outcome apart by the
        // response's isSuccess rather than by which branch ran.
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
        // Throws a TimeoutException if neither callback fires within 10 seconds.
        return result.get(10, TimeUnit.SECONDS);
    }

    static void initOk() throws Exception {
        assertTrue(init(CLIENT_SECRET, 1).isSuccess());
    }

    /** Opens the forum (null) or a scene and answers the callback's response. */
    static Response open(String sceneId) throws Exception {
        CompletableFuture<Response> result = new CompletableFuture<>();
        PgsOpenCallback callback = new PgsOpenCallback() {
            @Override
            public void onSuccess(Response response) {
                result.complete(response);
            }

            @Override
            public void onFailure(Response response) {
                result.complete(response);
            }
        };
        // A null sceneId selects the forum's main page; any other value is passed through as a
        // scene id.
        if (sceneId == null) {
            OpenForumManager.getInstance().openForumPage(callback);
        } else {
            OpenForumManager.getInstance().openScene(sceneId, callback);
        }
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Opens the forum as a game does, through the dispatcher, and answers its plate screen. */
    static ActivityController<PgsMomentPlateDetailActivity> openPlate() throws Exception {
        assertTrue(open(null).isSuccess());
        // Two hops: the SDK starts the dispatcher from the application context, and creating the
        // dispatcher starts the plate screen, whose intent is then built and taken through setup.
        PgsMomentMainActivity dispatcher = Robolectric.buildActivity(PgsMomentMainActivity.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
        return Robolectric.buildActivity(PgsMomentPlateDetailActivity.class,
            shadowOf(dispatcher).getNextStartedActivity()).setup();
    }

    /** Signs the player in from a forum-like host screen, answering the account kit's screen with OK. */
    static void signIn() throws Exception {
        // The host is only created here; start and resume come after the observer is in place.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        // Added after create, the observer is moved up to the CREATED state at once, so onCreate
        // runs during this call and registers the service under FragmentActivity, the same class
        // passed to signIn.
        host.get().getLifecycle().addObserver(new SignInService(host.get().getActivityResultRegistry()) {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                super.onCreate(owner);
                SignInRegistry.register(FragmentActivity.class, this);
            }
        });
        host.start().resume();
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        UserService.getInstance().signIn(host.get(), FragmentActivity.class, new LoginCallback() {
            @Override
            public void onSuccess() {
                done.complete(true);
            }

            @Override
            public void onFailed() {
                done.complete(false);
            }
        });
        // This is null when sign-in started no screen for a result; otherwise the account screen
        // is built from that intent and its result intent is fed back with RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
        if (started != null) {
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).create().get();
            shadowOf(host.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        }
        // Up to 200 rounds of draining the looper plus a 25 ms sleep, about 5 seconds of real
        // time, give the callback time to arrive from other threads.
        for (int i = 0; i < 200 && !done.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // true only comes from onSuccess, so a failed sign-in fails the assertion rather than
        // passing quietly.
        assertTrue(done.get(1, TimeUnit.SECONDS));
    }

    /** Runs the main looper while the forum server answers. */
    static void settle() throws InterruptedException {
        // Thirty rounds advance the looper clock by 100 ms each, 3 seconds in all, while sleeping
        // about 0.9 seconds of real time for server replies to be posted back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** The texts the screen shows. */
    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so a hidden group drops its whole
     * subtree; any TextView subclass counts, and texts come in depth-first order.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
