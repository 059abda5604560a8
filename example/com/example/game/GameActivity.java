/*
 * Creates the media engine on its own thread and sends every engine callback through a reflective
 * handler, which turns it into one text line for out. Alongside that, it initialises the forum SDK
 * and opens the forum page, but only after init succeeds. The engine field is written by the
 * create thread and read by other threads, hence volatile. Destroying the activity destroys the
 * engine.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsOpenCallback;
import com.huawei.game.dev.gdp.android.sdk.support.OpenForumManager;
import com.huawei.game.dev.gdp.android.sdk.support.PgsInitManager;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.Message;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The example game's screen: it creates the media engine (off the main thread, as create logs in over
 * the network) and prints every callback the engine sends; it also initialises the community forum
 * SDK and opens the forum.
 */
public class GameActivity extends Activity {
    /** What the host does with each callback line; printing by default. */
    public static Consumer<String> out = System.out::println;

    /** The engine, once created. */
    volatile GameMediaEngine engine;

    /**
     * Implements every handler method with one function that prints the callback's name followed
     * by its arguments as Arrays.deepToString formats them, e.g. "callback onJoinTeamRoom[...]".
     */
    final IGameMMEEventHandler handler = (IGameMMEEventHandler) Proxy.newProxyInstance(
        IGameMMEEventHandler.class.getClassLoader(), new Class<?>[] {IGameMMEEventHandler.class},
        (proxy, method, args) -> {
            // Object methods are not engine callbacks: equals compares proxy identity, while
            // hashCode and toString run on the activity.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
            }
            // args is null for a method without parameters, hence the check. A Message first
            // argument is replaced by its code, receiver, sender and content, so the printed line
            // shows those four values and no other arguments.
            if (args != null && args[0] instanceof Message) {
                Message msg = (Message) args[0];
                args = new Object[] {msg.getCode(), msg.getRecvId(), msg.getSenderId(), msg.getContent()};
            }
            out.accept("callback " + method.getName() + Arrays.deepToString(args));
            return null;
        });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineCreateParams params = new EngineCreateParams();
        params.setContext(getApplicationContext());
        params.setOpenId(getIntent().getStringExtra("openId"));
        params.setAgcAppId("example-app");
        params.setClientId("example-client");
        params.setClientSecret("example-secret");
        params.setApiKey("example-api-key");
        params.setLogEnable(true);
        // create may block on the network, so it runs off the main thread; engine stays null until
        // it returns.
        new Thread(() -> engine = GameMediaEngine.create(params, handler)).start();

        MomentInitParam forum = new MomentInitParam();
        forum.setContext(this);
        forum.setOrientation(1);
        forum.setAppId("example-app");
        forum.setClientId("example-client");
        forum.setClientSecret("example-secret");
        PgsInitManager.getInstance().init(forum, new PgsInitCallback() {
            @Override
            public void onSuccess(Response response) {
                out.accept("forum init " + response);
                // Both results print "forum open", so a host waiting for that prefix matches
                // success or failure alike.
                OpenForumManager.getInstance().openForumPage(new PgsOpenCallback() {
                    @Override
                    public void onSuccess(Response opened) {
                        out.accept("forum open " + opened);
                    }

                    @Override
                    public void onFailure(Response opened) {
                        out.accept("forum open " + opened);
                    }
                });
            }

            @Override
            public void onFailure(Response response) {
                out.accept("forum init " + response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The engine is destroyed before super.onDestroy, while the activity still exists.
        GameMediaEngine.destroy();
        super.onDestroy();
    }
}
