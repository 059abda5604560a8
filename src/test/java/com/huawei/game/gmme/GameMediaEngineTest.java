/*
 * Drives the GameMediaEngine life cycle end to end against a local GatewayServer that the class
 * setup starts once and the class teardown stops. Each test creates an engine with params(), waits
 * on the Callbacks recorder for the matching callback, then checks what the gateway received or
 * what EngineContextCache now holds. The @After hook destroys the engine after every test, so each
 * test begins with no engine. gateway() and params() are package-visible because VoiceRoomTest
 * reuses them to start its own server and log in.
 */
package com.huawei.game.gmme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.https.service.AgcService;
import com.huawei.game.common.utils.HttpsUtils;
import com.huawei.game.gmme.impl.GameMediaEngineImpl;
import com.huawei.game.gmme.model.EngineCreateParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.gmme.GatewayServer;

/** Create, destroy, login, heartbeats, reports, player lookup and the SDK log. */
@RunWith(RobolectricTestRunner.class)
public class GameMediaEngineTest {
    private static GatewayServer server;

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own recorder
     * and events from one test never satisfy another's waits.
     */
    private final Callbacks callbacks = new Callbacks();

    @BeforeClass
    public static void startGateway() throws Exception {
        server = gateway(1);
    }

    @AfterClass
    public static void stopGateway() {
        server.stop();
    }

    @After
    public void destroy() {
        // Runs after every test, pass or fail, so the next test's create does not meet an engine
        // left over from this one.
        GameMediaEngine.destroy();
    }

    /** Starts a gateway stand-in and points the SDK's gateway and token URLs at it. */
    static GatewayServer gateway(long heartbeatPeriod) throws Exception {
        GatewayServer gateway = new GatewayServer(heartbeatPeriod);
        // System properties are process-wide, so the most recently started server is the one every
        // later engine call reaches; VoiceRoomTest calls this again in its own class setup for
        // that reason.
        System.setProperty(HttpsUtils.GATEWAY_SETTING, gateway.url());
        // Token requests go to the same server under TOKEN_PATH, so one server answers both the
        // token fetch and the gateway API.
        System.setProperty(AgcService.AGC_URL_SETTING, gateway.url() + GatewayServer.TOKEN_PATH);
        return gateway;
    }

    /**
     * Builds a minimal create request from the Robolectric application context and fixed app and
     * client values; tests null or override single fields to reach a specific refusal.
     */
    static EngineCreateParams params(String openId) {
        EngineCreateParams params = new EngineCreateParams();
        params.setContext(RuntimeEnvironment.getApplication());
        params.setOpenId(openId);
        params.setAgcAppId("app-1");
        params.setClientId("client-1");
        params.setClientSecret("secret-1");
        return params;
    }

    @Test
    public void createLogsInAndDestroyLogsOut() throws Exception {
        // The non-null engine comes back before onCreate arrives, so the cache is read only after
        // awaiting the callback with code 0.
        assertNotNull(GameMediaEngine.create(params("alice"), callbacks.handler));
        callbacks.await("onCreate[0,");
        // The player id the gateway assigned to "alice" is what the engine stores as the current
        // player.
        assertEquals(server.playerIdOf("alice"), EngineContextCache.getInstance().getPlayerId());
        JSONObject login = server.requests("client.gmme.player.login").get(0);
        // No caller access token is set in params(), so the login carries the token the SDK
        // fetched from the token path.
        assertTrue(login.getString("accessToken").startsWith("at-"));

        GameMediaEngine.destroy();
        callbacks.await("onDestroy[0,");
        // onDestroy does not show that the logout request has reached the gateway yet, so the test
        // polls for it instead of asserting at once.
        Callbacks.waitFor("logout", () -> !server.requests("client.gmme.player.logout").isEmpty());
        // Destroy clears the service token, and the second create below shows an engine can be
        // created again after a destroy.
        assertNull(EngineContextCache.getInstance().getServiceToken());
        GameMediaEngine.create(params("alice"), callbacks.handler);
        callbacks.await("onCreate[0,");
    }

    @Test
    public void loginHeartbeatsReachTheGateway() throws Exception {
        GameMediaEngine.create(params("hb"), callbacks.handler);
        callbacks.await("onCreate[0,");
        // Captured after onCreate so the heartbeat check ties a notify request to this login's
        // token.
        String token = EngineContextCache.getInstance().getServiceToken();
        Callbacks.waitFor("heartbeat", () -> server.requests("client.gmme.event.notify").stream()
            .anyMatch(r -> token.equals(r.optString("serviceToken")) && r.optInt("eventType") == 4
                && r.optInt("eventStatus") == 0));
    }

    @Test
    public void createRefusesInvalidParams() throws Exception {
        // A null open id, then a null context, each make create return null and report onCreate
        // with 1002; a null handler also yields null, with no callback to wait for.
        EngineCreateParams params = params(null);
        assertNull(GameMediaEngine.create(params, callbacks.handler));
        callbacks.await("onCreate[1002,");
        params.setOpenId("carol");
        params.setContext(null);
        assertNull(GameMediaEngine.create(params, callbacks.handler));
        callbacks.await("onCreate[1002,");
        assertNull(GameMediaEngine.create(params("carol"), null));
    }

    @Test
    public void createReportsGatewayErrors() throws Exception {
        EngineCreateParams forged = params("dave");
        // A caller-supplied access token the server does not accept fails create with 4001; a
        // missing client id fails with 9001 instead.
        forged.setCpAccessToken("forged");
        assertNull(GameMediaEngine.create(forged, callbacks.handler));
        callbacks.await("onCreate[4001,");

        EngineCreateParams noClient = params("dave");
        noClient.setClientId(null);
        assertNull(GameMediaEngine.create(noClient, callbacks.handler));
        callbacks.await("onCreate[9001,");
    }

    @Test
    public void failuresAreReportedToAnalytics() throws Exception {
        EngineCreateParams forged = params("erin");
        forged.setCpAccessToken("forged");
        GameMediaEngine.create(forged, callbacks.handler);
        callbacks.await("onCreate[4001,");
        // read() yields "" until the file exists, so the wait below keeps polling rather than
        // failing on the first look.
        File om = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hianalytics/mmesdk-1.log");
        // The report is appended on another thread: wait for its line, not only for the file.
        Callbacks.waitFor("OM report", () -> read(om).contains("\"code\":\"4001\""));
        String report = read(om);
        // Passing the report as the message prints the whole file when either the event id or the
        // 4001 code is missing.
        assertTrue(report, report.contains("\"eventId\":\"20101001\"") && report.contains("\"code\":\"4001\""));
    }

    @Test
    public void destroyIsSkippedWhileCreateHoldsTheLock() throws Exception {
        GameMediaEngine.create(params("frank"), callbacks.handler);
        callbacks.await("onCreate[0,");
        // held signals that the other thread owns engineLock; release lets it go only after the
        // assertions, so a destroy that blocked on the lock would hang the test instead of
        // returning.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        Thread create = new Thread(() -> {
            GameMediaEngineImpl.getInstance().engineLock.lock();
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            GameMediaEngineImpl.getInstance().engineLock.unlock();
        });
        create.start();
        held.await();
        // destroy must return while the lock is held elsewhere; the 500 ms sleep gives any
        // onDestroy time to be recorded before the check that none was.
        GameMediaEngine.destroy();
        Thread.sleep(500);
        assertFalse(callbacks.events.stream().anyMatch(e -> e.startsWith("onDestroy")));
        // The login from the first create survives the skipped destroy; after release the @After
        // destroy tears it down.
        assertTrue(GameMediaEngineImpl.getInstance().hasLogin);
        release.countDown();
        // Joined so the lock is free before @After calls destroy.
        create.join();
    }

    @Test
    public void playersAreLookedUpAtTheGateway() throws Exception {
        // Bob logs in and out first so the gateway knows his player id before alice's session
        // looks it up.
        GameMediaEngine.create(params("bob"), callbacks.handler);
        callbacks.await("onCreate[0,");
        GameMediaEngine.destroy();
        callbacks.await("onDestroy[0,");
        GameMediaEngine.create(params("alice"), callbacks.handler);
        callbacks.await("onCreate[0,");
        String bob = EngineContextCache.getInstance().getPlayerId("bob");
        assertEquals(server.playerIdOf("bob"), bob);
        // Lookups go both ways, open id to player id and back, and an unknown open id yields an
        // empty string rather than null.
        assertEquals("bob", EngineContextCache.getInstance().getOpenId(bob));
        assertEquals("", EngineContextCache.getInstance().getPlayerId("nobody"));
    }

    @Test
    public void sdkLogIsWrittenToFiles() throws Exception {
        // setLogEnable turns the SDK's file log on and setLogPath sends it to this directory under
        // the app files dir.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdklog");
        EngineCreateParams params = params("gina");
        params.setLogEnable(true);
        params.setLogPath(dir.getPath());
        GameMediaEngine.create(params, callbacks.handler);
        callbacks.await("onCreate[0,");
        // The engine logs its success just after handing onCreate to the callback thread.
        File file = new File(dir, "mme-sdk.log");
        Callbacks.waitFor("SDK log", () -> read(file).contains("create engine success"));
        String log = read(file);
        assertTrue(log, log.contains("create engine success"));
    }

    /**
     * A missing or unreadable file reads as "", which lets waitFor callers poll until content
     * appears.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
