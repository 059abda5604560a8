package com.example.game;

import android.content.Intent;

import com.huawei.game.common.https.service.AgcService;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.model.Room;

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
        Thread.sleep(4500);
        System.out.println("example: login heartbeats the gateway received: " + gateway.requests("client.gmme.event.notify").size());
        GameMediaEngine engine = game.get().engine;
        engine.joinTeamRoom("example-room");
        await("callback onJoinTeamRoom");
        Room room = engine.getRoom("example-room");
        System.out.println("example: room " + room.getRoomId() + " owner " + room.getOwnerId() + ", players "
            + room.getPlayers().size() + ", mic " + engine.enableMic(true));
        engine.leaveRoom("example-room", "example-player");
        await("callback onLeaveRoom");
        game.pause().stop().destroy();
        await("callback onDestroy");
        gateway.stop();
    }

    private String await(String prefix) throws InterruptedException {
        for (String line = lines.poll(15, TimeUnit.SECONDS); line != null; line = lines.poll(15, TimeUnit.SECONDS)) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no " + prefix);
    }
}
