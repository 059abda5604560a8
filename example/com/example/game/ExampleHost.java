package com.example.game;

import android.content.Intent;

import com.huawei.game.common.https.service.AgcService;
import com.huawei.game.common.utils.HttpsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import com.huawei.game.dev.gdp.android.sdk.support.GrsConfigReader;

import org.robolectric.RuntimeEnvironment;

import stubs.forum.ForumServer;
import stubs.gmme.GatewayServer;

/**
 * Runs the example game under Robolectric against the stand-in gateway on 127.0.0.1 and prints what
 * comes back. Start: mvn -B -ntp test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /** Lines taken from the queue while waiting for another one. */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void run() throws Exception {
        GatewayServer gateway = new GatewayServer(2);
        System.setProperty(HttpsUtils.GATEWAY_SETTING, gateway.url());
        System.setProperty(AgcService.AGC_URL_SETTING, gateway.url() + GatewayServer.TOKEN_PATH);
        System.out.println("example: gateway stand-in at " + gateway.url());
        ForumServer forum = new ForumServer();
        forum.registerApp("example-app", "example-client", "example-secret");
        System.setProperty(GrsConfigReader.SERVER_URL_PROPERTY, forum.url());
        System.out.println("example: forum server stand-in at " + forum.url());
        GameActivity.out = line -> {
            System.out.println("example: " + line);
            lines.add(line);
        };
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
            new Intent().putExtra("openId", "example-player")).setup();
        await("callback onCreate");
        await("forum open");
        System.out.println("example: forum screen started: "
            + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(4500);
        System.out.println("example: login heartbeats the gateway received: " + gateway.requests("client.gmme.event.notify").size());
        game.pause().stop().destroy();
        await("callback onDestroy");
        gateway.stop();
        forum.stop();
    }

    private String await(String prefix) throws InterruptedException {
        for (String line : seen) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        for (String line = lines.poll(15, TimeUnit.SECONDS); line != null; line = lines.poll(15, TimeUnit.SECONDS)) {
            seen.add(line);
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no " + prefix);
    }
}
