package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.game.common.https.service.AgcService;
import com.huawei.game.common.utils.HttpsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.gmme.GatewayServer;

/**
 * Runs the example game under Robolectric against the stand-in gateway on 127.0.0.1 and prints what
 * comes back. Start: mvn -B -ntp test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    @Test
    public void run() throws Exception {
        GatewayServer gateway = new GatewayServer(2);
        System.setProperty(HttpsUtils.GATEWAY_SETTING, gateway.url());
        System.setProperty(AgcService.AGC_URL_SETTING, gateway.url() + GatewayServer.TOKEN_PATH);
        System.out.println("example: gateway stand-in at " + gateway.url());
        GameActivity.out = line -> {
            System.out.println("example: " + line);
            lines.add(line);
        };
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
            new Intent().putExtra("openId", "example-player")).setup();
        await("callback onCreate");
        await("callback onSendMsg");
        Thread.sleep(4500);
        System.out.println("example: login heartbeats the gateway received: " + gateway.requests("client.gmme.event.notify").size());
        game.pause().stop().destroy();
        await("callback onDestroy");
        gateway.stop();
    }

    private String await(String prefix) throws InterruptedException {
        // Task listeners (the channel join's result) run on the main looper, which the host runs meanwhile.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line != null && line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no " + prefix);
    }
}
