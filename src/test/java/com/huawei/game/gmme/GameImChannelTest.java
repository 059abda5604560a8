/*
 * Tests group channels and text messages of the engine against a stub gateway started once for the
 * class. A Peer stands in for a second player through its own IM engine client. Each test builds
 * an engine through create, which waits for a successful onCreate and returns the player id cached
 * for that session, and destroy tears it down after each test. Message callbacks go through a
 * local proxy that renders the Message fields in a fixed order. Every other callback passes to
 * Callbacks, so both kinds share one queue and are awaited by prefix.
 */
package com.huawei.game.gmme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.ChannelInfo;
import com.huawei.game.gmme.model.Message;
import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.util.APIUtil;
import com.huawei.hms.support.open.api.common.ImEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.gmme.GatewayServer;

/** IM group channels (join, info, leave), text messages both ways with a second player, the IM reconnect. */
@RunWith(RobolectricTestRunner.class)
public class GameImChannelTest {
    private static GatewayServer server;

    private final Callbacks callbacks = new Callbacks();

    private GameMediaEngine engine;

    /** The game's handler: messages are recorded as "name[code, chatType, recvId, senderId, content]". */
    private final IGameMMEEventHandler handler = (IGameMMEEventHandler) Proxy.newProxyInstance(
        IGameMMEEventHandler.class.getClassLoader(), new Class<?>[] {IGameMMEEventHandler.class},
        (proxy, method, args) -> {
            if (args != null && args.length == 1 && args[0] instanceof Message) {
                Message m = (Message) args[0];
                callbacks.events.add(method.getName() + "[" + m.getCode() + ", " + m.getChatType() + ", "
                    + m.getRecvId() + ", " + m.getSenderId() + ", " + m.getContent() + "]");
                return null;
            }
            return method.invoke(callbacks.handler, args);
        });

    @BeforeClass
    public static void startGateway() throws Exception {
        server = GameMediaEngineTest.gateway(1);
    }

    @AfterClass
    public static void stopGateway() {
        server.stop();
    }

    @After
    public void destroy() {
        GameMediaEngine.destroy();
    }

    private String create(String openId) throws InterruptedException {
        engine = GameMediaEngine.create(GameMediaEngineTest.params(openId), handler);
        callbacks.await("onCreate[0,");
        // Read after onCreate succeeded, so it is the player id of the engine just built.
        return EngineContextCache.getInstance().getPlayerId();
    }

    /** A second player: another device logged in to the IM engine with the player's account. */
    private static final class Peer {
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        /**
         * A separate client built with an empty configuration, independent of the engine's own.
         */
        final ImEngine.Client client = ImEngine.getInstance().newClient(new JSONObject());

        Peer(String playerId) throws Exception {
            client.setListener((type, data) -> {
                // Only pushed messages are kept. Other listener events are ignored.
                if (ImEngine.PUSH_MESSAGE.equals(type)) {
                    messages.add(data);
                }
            });
            client.setAccount(playerId, "jwt-of-" + playerId);
            client.login();
        }

        /**
         * Waits up to 10 s for each next push and skips those whose msgStatus is not 2. It returns
         * the first with 2, and throws once 10 s pass with no push at all.
         */
        JSONObject received() throws Exception {
            for (String data = messages.poll(10, TimeUnit.SECONDS); data != null;
                data = messages.poll(10, TimeUnit.SECONDS)) {
                JSONObject message = new JSONObject(data);
                if (message.optInt("msgStatus") == 2) {
                    return message;
                }
            }
            throw new AssertionError("no message for the peer");
        }

        void send(String to, int chatType, String text, String openId) throws Exception {
            // nanoTime makes each msgId distinct. extraInfo carries the sender's open id, which
            // the engine reports as the sender in onRecvMsg.
            client.sendMessage(new JSONObject().put("msgId", "m" + System.nanoTime()).put("chatType", chatType)
                .put("receiverId", to).put("msgContentType", 1).put("messageContent", text).put("extraInfo", openId));
        }
    }

    @Test
    public void channelIsJoinedDescribedAndLeft() throws Exception {
        create("ann");
        engine.joinGroupChannel("guild");
        callbacks.await("onJoinChannel[guild, 0,");
        ChannelInfo info = engine.getChannelInfo("guild");
        assertEquals("guild", info.getChannelId());
        assertEquals("ann", info.getOwnerId());
        assertEquals(1, info.getChannelType());
        assertEquals(1, info.getPlayerCount());
        // The heartbeat is matched by this engine's service token, so requests from earlier tests
        // on the shared gateway do not count.
        String token = EngineContextCache.getInstance().getServiceToken();
        Callbacks.waitFor("a heartbeat naming the channel", () -> server.requests("client.gmme.event.notify").stream()
            .anyMatch(r -> token.equals(r.optString("serviceToken"))
                && String.valueOf(r.optJSONArray("channelIds")).contains("{\"channelId\":\"guild\",\"channelType\":1}")));

        engine.leaveChannel("guild");
        callbacks.await("onLeaveChannel[guild, 0,");
        // After leaving, the channel reports no players.
        assertEquals(0, engine.getChannelInfo("guild").getPlayerCount());
    }

    @Test
    public void textMessagesGoBothWaysInChannelsAndToPlayers() throws Exception {
        // bob's engine exists only to get his player id and join tavern. It is then destroyed so
        // the Peer can log in with bob's account.
        String bob = create("bob");
        engine.joinGroupChannel("tavern");
        callbacks.await("onJoinChannel[tavern, 0,");
        GameMediaEngine.destroy();
        callbacks.await("onDestroy[0,");
        Peer peer = new Peer(bob);
        String amy = create("amy");
        engine.joinGroupChannel("tavern");
        callbacks.await("onJoinChannel[tavern, 0,");

        engine.sendTextMsg("tavern", 2, "hello tavern");
        callbacks.await("onSendMsg[0, 2, tavern, amy, hello tavern]");
        JSONObject inGroup = peer.received();
        assertEquals("hello tavern", inGroup.getString("messageContent"));
        // extraInfo holds amy's open id, while the direct message's senderId holds her player id.
        assertEquals("amy", inGroup.getString("extraInfo"));
        engine.sendTextMsg("bob", 1, "hi bob");
        callbacks.await("onSendMsg[0, 1, bob, amy, hi bob]");
        JSONObject single = peer.received();
        assertEquals(amy, single.getString("senderId"));
        assertEquals("hi bob", single.getString("messageContent"));

        // The peer answers to the group id carried by the IM message. amy's engine reports that
        // reply under the channel name tavern.
        String groupId = inGroup.getString("receiverId");
        peer.send(groupId, 2, "welcome", "bob");
        callbacks.await("onRecvMsg[0, 2, tavern, bob, welcome]");
        peer.send(amy, 1, "thanks amy", "bob");
        callbacks.await("onRecvMsg[0, 1, amy, bob, thanks amy]");
    }

    @Test
    public void imLoginIsRenewedWithAFreshTokenWhenItsTokenExpires() throws Exception {
        String cleo = create("cleo");
        // A peer under another account, so it can message cleo.
        Peer peer = new Peer("peer-of-cleo");
        server.expireJwt(cleo);
        // Waits for a JWT request with flag 1 that carries the engine's current service token.
        Callbacks.waitFor("a refreshed JWT", () -> server.requests("client.gmme.channel.jwt.get").stream()
            .anyMatch(r -> r.optInt("flag") == 1 && r.optString("serviceToken")
                .equals(EngineContextCache.getInstance().getServiceToken())));
        // The static client field is read to watch the connection status of the engine's IM
        // client.
        ImEngine.Client app = ReflectionHelpers.getStaticField(
            com.huawei.hms.support.open.api.common.IMClientApi.class, "client");
        Callbacks.waitFor("the IM login again", () -> app.connectionStatus().optInt("status") == 0);
        peer.send(cleo, 1, "still there?", "peer");
        // A message arriving after the new login shows the connection is back.
        callbacks.await("onRecvMsg[0, 1, cleo, peer, still there?]");
    }

    @Test
    public void channelAndSendErrorsReachTheGame() throws Exception {
        // pat's engine exists only for his player id. The Peer then logs in as pat.
        String pat = create("pat");
        GameMediaEngine.destroy();
        callbacks.await("onDestroy[0,");
        Peer peer = new Peer(pat);
        String dora = create("dora");
        engine.joinGroupChannel("keep");
        callbacks.await("onJoinChannel[keep, 0,");
        engine.joinGroupChannel("keep");
        // Joining a channel already joined gives 110043, and leaving one never joined gives
        // 110050.
        callbacks.await("onJoinChannel[keep, 110043,");
        engine.leaveChannel("moat");
        callbacks.await("onLeaveChannel[moat, 110050,");
        // An unknown or empty channel gives info with a null id.
        assertNull(engine.getChannelInfo("moat").getChannelId());
        assertNull(engine.getChannelInfo("").getChannelId());

        engine.sendTextMsg("", 2, "to nobody");
        // An empty target and a channel not joined both give 1002.
        callbacks.await("onSendMsg[1002, 2, , dora, to nobody]");
        engine.sendTextMsg("moat", 2, "not joined");
        callbacks.await("onSendMsg[1002, 2, moat, dora, not joined]");
        // pat's device rejects dora, so her direct message to pat then fails with 7002.
        peer.client.reject(dora);
        engine.sendTextMsg("pat", 1, "blocked");
        callbacks.await("onSendMsg[7002, 1, pat, dora, blocked]");
    }

    @Test
    public void createFailsWhenTheImSdkCannotStart() throws Exception {
        // Clears the IM SDK's static context, its API type and the app's metadata before create.
        ReflectionHelpers.setStaticField(IMClientApi.class, "ctx", null);
        ReflectionHelpers.setStaticField(APIUtil.class, "apiType", 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .applicationInfo.metaData = null;
        // create returns null and still reports the failure through onCreate with 7002.
        assertNull(GameMediaEngine.create(GameMediaEngineTest.params("eve"), handler));
        callbacks.await("onCreate[7002,");
    }
}
