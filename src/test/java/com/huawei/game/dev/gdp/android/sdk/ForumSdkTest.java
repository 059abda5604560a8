/*
 * Checks the SDK's entry points against the stub ForumServer: init, opening the forum or a scene,
 * the scene and adult checks, and close. Callbacks are bridged to CompletableFutures that are read
 * with timeouts. Started activities are read from the application's shadow, and dispatcher intents
 * are replayed by forward to see where they lead. Close is driven through DialogActivity screens
 * built from the intents the SDK starts, with the main looper idled after each dialog click.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckAdultCallback;
import com.huawei.game.dev.gdp.android.sdk.api.callback.CheckSceneIdCallback;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DialogActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.PostUserContentView;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.JumpProtocol;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;
import com.huawei.game.dev.gdp.android.sdk.support.CheckAdultManager;
import com.huawei.game.dev.gdp.android.sdk.support.CheckSceneIdManager;
import com.huawei.game.dev.gdp.android.sdk.support.CloseManager;
import com.huawei.game.dev.gdp.android.sdk.support.GameBoxJumpHandler;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.forum.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumSdkTest {
    private ForumServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ForumTestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initAuthenticatesTheDeveloperAndLoadsThePageInfo() throws Exception {
        // A correct client secret with 1 as the second argument is the successful case that initOk
        // stands for.
        Response response = ForumTestServer.init(ForumTestServer.CLIENT_SECRET, 1);

        assertTrue(response.toString(), response.isSuccess());
        assertTrue(PgsMomentCache.getInstance().isLoaded());
        assertEquals(ForumTestServer.APP_ID, PgsMomentCache.getInstance().getAppId());
        // The loaded page content is derived from the app id; an app id of 123 gives "fid-123-1".
        assertEquals("fid-" + ForumTestServer.APP_ID + "-1", PgsMomentCache.getInstance().getViewModel().getContent());
    }

    @Test
    public void initFailsForARefusedDeveloperOrAWrongOrientation() throws Exception {
        // A wrong secret answers INIT_FAIL and leaves the cache unloaded.
        assertEquals(RtnCodeEnum.INIT_FAIL.getCode(), ForumTestServer.init("wrong-secret", 1).getRtnCode());
        assertFalse(PgsMomentCache.getInstance().isLoaded());
        // The correct secret with 2 instead of 1 as the second argument is refused as
        // PARAM_INVALID.
        assertEquals(RtnCodeEnum.PARAM_INVALID.getCode(), ForumTestServer.init(ForumTestServer.CLIENT_SECRET, 2).getRtnCode());
    }

    @Test
    public void everyEntryReportsNotInitBeforeInit() throws Exception {
        // Clearing the loaded flag puts the SDK back in its not-initialised state, whatever
        // earlier tests did.
        PgsMomentCache.getInstance().setLoaded(false);
        int notInit = RtnCodeEnum.NOT_INIT.getCode();

        assertEquals(notInit, ForumTestServer.open(null).getRtnCode());
        assertEquals(notInit, ((Response) checkScene("any")).getRtnCode());
        assertEquals(notInit, ((Response) checkAdult()).getRtnCode());
        CompletableFuture<Response> closed = new CompletableFuture<>();
        // Close answers NOT_INIT through its callback, so the future completes without any dialog
        // being shown.
        CloseManager.getInstance().close("", closed::complete);
        assertEquals(notInit, closed.get().getRtnCode());
    }

    @Test
    public void openForumPageGoesThroughTheDispatcherToThePlateScreen() throws Exception {
        ForumTestServer.initOk();

        // open(null) asks for the forum's main page instead of a scene.
        assertTrue(ForumTestServer.open(null).isSuccess());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PgsMomentMainActivity.class.getName(), started.getComponent().getClassName());
        // The dispatcher does not show the plate itself; forward replays its intent to find the
        // screen it starts.
        assertEquals("com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity",
            forward(started).getComponent().getClassName());
    }

    @Test
    public void thePlateScreenListsTheForumsTopicsFromTheLayoutService() throws Exception {
        ForumTestServer.initOk();
        server.addTopic("host-player", "Plate screen topic", "its body");
        assertTrue(ForumTestServer.open(null).isSuccess());
        Intent plate = forward(shadowOf(app).getNextStartedActivity());

        ActivityController<PgsMomentPlateDetailActivity> controller =
            Robolectric.buildActivity(PgsMomentPlateDetailActivity.class, plate).setup();
        Activity screen = controller.get();

        // Polls for up to 20 s of real time, moving the looper on 100 ms per round, until a topic
        // card exists.
        long end = System.currentTimeMillis() + 20000;
        while (topicCards(screen.getWindow().getDecorView()) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        int shown = topicCards(screen.getWindow().getDecorView());
        // The screen is destroyed before the assertion, so it is torn down even when the count
        // fails.
        controller.pause().stop().destroy();
        // The server is shared by the suite's tests, so other tests' topics may be listed too.
        assertTrue(shown >= 1);
    }

    /**
     * Counts every PostUserContentView in the tree, whether shown or not.
     */
    private static int topicCards(View view) {
        int count = view instanceof PostUserContentView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += topicCards(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void openSceneOpensATopicOrAGameBoxLinkAndRefusesOtherScenes() throws Exception {
        ForumTestServer.initOk();
        // Scenes are registered with a kind, a target and a last argument; checkScene below shows
        // 1 makes a scene available and 0 does not.
        server.addScene("scene-topic", ForumServer.SCENE_TOPIC, "9001", 1);
        server.addScene("scene-link", ForumServer.SCENE_LINK, "https://game.example.com/event", 1);
        server.addScene("scene-closed", ForumServer.SCENE_TOPIC, "9002", 0);

        assertTrue(ForumTestServer.open("scene-topic").isSuccess());
        Intent topic = forward(shadowOf(app).getNextStartedActivity());
        assertEquals("com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity",
            topic.getComponent().getClassName());
        // The topic screen receives the tid inside the JumpProtocol extra named _protocol.
        assertEquals("9001", ((JumpProtocol) topic.getSerializableExtra("_protocol")).getTid());

        assertTrue(ForumTestServer.open("scene-link").isSuccess());
        // With no registered launcher activity, a link scene starts an ACTION_VIEW intent. Its
        // data is the server URL plus a fixed path, not the scene's own link.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(server.url() + "/#/app/YOUR_APP_ID", web.getDataString());

        int invalid = RtnCodeEnum.SCENE_STATUS_INVALID.getCode();
        // A closed scene and an unknown one both answer SCENE_STATUS_INVALID.
        assertEquals(invalid, ForumTestServer.open("scene-closed").getRtnCode());
        assertEquals(invalid, ForumTestServer.open("scene-unknown").getRtnCode());
    }

    @Test
    public void aLinkSceneOpensInGameBoxWhenItIsInstalled() throws Exception {
        ForumTestServer.initOk();
        server.addScene("scene-box", ForumServer.SCENE_LINK, "https://game.example.com/box", 1);
        // A launcher activity is registered under this package, so the SDK finds it installed and
        // sends the link there.
        ComponentName gameBox = new ComponentName("com.huawei.gamebox", "com.huawei.gamebox.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(gameBox);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(gameBox, launcher);

        assertTrue(ForumTestServer.open("scene-box").isSuccess());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(gameBox, started.getComponent());
        // The link reaches that activity with "html|" put before it in the subUrl extra.
        assertEquals("html|https://game.example.com/box", started.getStringExtra("subUrl"));
    }

    @Test
    public void checkSceneIdAnswersWhetherTheSceneIsAvailable() throws Exception {
        ForumTestServer.initOk();
        server.addScene("scene-on", ForumServer.SCENE_TOPIC, "9003", 1);
        server.addScene("scene-off", ForumServer.SCENE_TOPIC, "9004", 0);

        assertEquals(1, checkScene("scene-on"));
        assertEquals(0, checkScene("scene-off"));
        // An unknown scene answers status 0 through onSuccess, not a failure Response.
        assertEquals(0, checkScene("scene-unknown"));
    }

    @Test
    public void checkAdultNeedsASignedInPlayer() throws Exception {
        ForumTestServer.initOk();

        // Without signIn, checkAdult fails with USER_NOT_LOGIN.
        assertEquals(RtnCodeEnum.USER_NOT_LOGIN.getCode(), ((Response) checkAdult()).getRtnCode());
    }

    @Test
    public void closeAsksThenFinishesTheSdkScreens() throws Exception {
        ForumTestServer.initOk();
        CompletableFuture<Response> nothingOpen = new CompletableFuture<>();
        // With no SDK screen open, close succeeds at once without asking.
        CloseManager.getInstance().close("", nothingOpen::complete);
        assertTrue(nothingOpen.get(5, TimeUnit.SECONDS).isSuccess());

        // This starts a DialogActivity, which gives close an SDK screen to finish.
        GameBoxJumpHandler.jumpToGameBoxWithDialog(app, "tid|9001");
        DialogActivity sdkScreen = showDialog().get();

        CompletableFuture<Response> tooLong = new CompletableFuture<>();
        // A message of 51 characters is refused with PARAM_INVALID before any dialog is shown.
        CloseManager.getInstance().close("x".repeat(51), tooLong::complete);
        assertEquals(RtnCodeEnum.PARAM_INVALID.getCode(), tooLong.get().getRtnCode());

        CompletableFuture<Response> cancelled = new CompletableFuture<>();
        CloseManager.getInstance().close("Leave the forum?", cancelled::complete);
        showDialog();
        // The negative button answers USER_CANCEL_CLOSE_CONFIRM and leaves the SDK screen open.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(RtnCodeEnum.USER_CANCEL_CLOSE_CONFIRM.getCode(), cancelled.get(5, TimeUnit.SECONDS).getRtnCode());
        assertFalse(sdkScreen.isFinishing());

        CompletableFuture<Response> closed = new CompletableFuture<>();
        CloseManager.getInstance().close("Leave the forum?", closed::complete);
        showDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave the forum?", shadowOf(dialog).getMessage().toString());
        // The positive button answers success and finishes the SDK screen that was opened earlier.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(closed.get(5, TimeUnit.SECONDS).isSuccess());
        assertTrue(sdkScreen.isFinishing());
    }

    private Intent forward(Intent dispatcherIntent) {
        // Only create is run, because the dispatcher forwards and finishes itself there; the
        // intent it started is returned.
        PgsMomentMainActivity dispatcher = Robolectric.buildActivity(PgsMomentMainActivity.class, dispatcherIntent)
            .create().get();
        assertTrue(dispatcher.isFinishing());
        return shadowOf(dispatcher).getNextStartedActivity();
    }

    private ActivityController<DialogActivity> showDialog() {
        // The DialogActivity is built from the latest intent the application started, and idling
        // the looper lets its dialog show before a button is clicked.
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class,
            shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void clickLatestDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the scene's status, or the failure's response. */
    private static Object checkScene(String sceneId) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        CheckSceneIdManager.getInstance().checkSceneId(sceneId, new CheckSceneIdCallback() {
            @Override
            public void onSuccess(String id, int status) {
                result.complete(status);
            }

            @Override
            public void onFailure(String id, Response response) {
                result.complete(response);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Answers the adult flag, or the failure's response. */
    static Object checkAdult() throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        CheckAdultManager.getInstance().checkAdult(new CheckAdultCallback() {
            @Override
            public void onSuccess(int adult) {
                result.complete(adult);
            }

            @Override
            public void onFailure(Response response) {
                result.complete(response);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }
}
