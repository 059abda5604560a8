/*
 * Drives the SDK's player sign-in end to end under Robolectric. A host activity's sign-in service
 * is registered, and UserService.signIn starts the sign-in screen for a result. The test builds
 * that screen and feeds its answer back, and the outcome reaches a LoginCallback as a future's
 * string. After sign-in the tests check the account cached in PgsMomentCache, the adult check and
 * the agreement prompt, all against the server from ForumTestServer.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.result.ActivityResultRegistry;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInRegistry;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DialogActivity;
import com.huawei.game.dev.gdp.android.sdk.support.AgreementService;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.forum.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {
    private ForumServer server;

    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the shared server and its initOk call, then builds a fresh host
        // activity.
        server = ForumTestServer.get();
        ForumTestServer.initOk();
        host = Robolectric.buildActivity(FragmentActivity.class).create();
        // A forum screen registers its sign-in service as it is created, as PlateDetailSignInService
        // and the other screens' services do.
        host.get().getLifecycle().addObserver(new HostSignInService(host.get().getActivityResultRegistry()));
        host.start().resume();
    }

    @Test
    public void signInGetsTheAccountThenTheForumSession() throws Exception {
        // FragmentActivity.class matches the class HostSignInService registers under, so the
        // sign-in request is started from the host.
        CompletableFuture<String> result = signIn();
        answerSignIn(Activity.RESULT_OK);

        // Unlike await, get waits up to 10 seconds without running the main looper itself.
        assertEquals("success", result.get(10, TimeUnit.SECONDS));
        assertTrue(PgsMomentCache.getInstance().isAccountReady());
        assertTrue(PgsMomentCache.getInstance().getAccount().hasSessionId());
        assertTrue(PgsMomentCache.getInstance().getAccount().getNickName().startsWith("Player "));
    }

    @Test
    public void signInFailsWhenCancelledOrWithNoServiceForTheScreen() throws Exception {
        CompletableFuture<String> cancelled = signIn();
        // A cancelled sign-in reaches onFailed, not onCancel, so the future reads "failed".
        answerSignIn(Activity.RESULT_CANCELED);
        assertEquals("failed", await(cancelled));
        assertFalse(PgsMomentCache.getInstance().isSignedIn());

        CompletableFuture<String> noService = new CompletableFuture<>();
        // No sign-in service is registered for DialogActivity, so the callback reports failure.
        UserService.getInstance().signIn(host.get(), DialogActivity.class, callback(noService));
        assertEquals("failed", await(noService));
    }

    @Test
    public void signInFailsWhenTheForumRefusesTheDevelopersToken() throws Exception {
        // The account id is set before sign-in. The server's refusal then leaves the account not
        // ready.
        PgsMomentCache.getInstance().getAccount().setAccountId("unknown-token");
        CompletableFuture<String> refused = signIn();
        answerSignIn(Activity.RESULT_OK);

        assertEquals("failed", await(refused));
        assertFalse(PgsMomentCache.getInstance().isAccountReady());
    }

    @Test
    public void adultCheckAnswersForTheSignedInPlayer() throws Exception {
        signInOk();
        assertEquals(1, ForumSdkTest.checkAdult());

        // The server marks the signed-in player's access token as a minor, so the same check turns
        // from 1 to 0.
        server.addMinor(AccountAuthManager.getLastAccount().getAccessToken());
        assertEquals(0, ForumSdkTest.checkAdult());
    }

    @Test
    public void agreementIsAskedUntilSignedAndDecliningClosesTheScreen() throws Exception {
        signInOk();
        AgreementService agreement = AgreementService.getInstance();
        // Right after sign-in, the refreshed status says the agreement is still to be signed.
        agreement.refreshAgreementStatus(host.get());
        assertTrue(PgsMomentCache.getInstance().getAccount().isNeedSignAgreement());

        agreement.promptSignIfNeeded(host.get(), host.get());
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.get().isFinishing());

        agreement.promptSignIfNeeded(host.get(), host.get());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The flag clears only after the main looper runs the answer. Up to 100 rounds of a 50 ms
        // sleep and an idle, about 5 seconds, are allowed.
        for (int i = 0; i < 100 && PgsMomentCache.getInstance().getAccount().isNeedSignAgreement(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PgsMomentCache.getInstance().getAccount().isNeedSignAgreement());
        // A second refresh shows that the server kept the signed state, not just the cache.
        agreement.refreshAgreementStatus(host.get());
        assertFalse(PgsMomentCache.getInstance().getAccount().isNeedSignAgreement());
    }

    private void signInOk() throws Exception {
        // Signs in, and fails at once unless the callback says success.
        CompletableFuture<String> result = signIn();
        answerSignIn(Activity.RESULT_OK);
        assertEquals("success", result.get(10, TimeUnit.SECONDS));
    }

    private CompletableFuture<String> signIn() {
        CompletableFuture<String> result = new CompletableFuture<>();
        UserService.getInstance().signIn(host.get(), FragmentActivity.class, callback(result));
        return result;
    }

    /** Runs the account kit's sign-in screen and hands its answer back to the host screen. */
    private void answerSignIn(int resultCode) {
        // The intent the host started for a result is the one given to the sign-in screen. That
        // screen's result intent is returned on RESULT_OK, and a cancel sends null data.
        Intent request = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request).create().get();
        Intent data = resultCode == Activity.RESULT_OK ? shadowOf(signIn).getResultIntent() : null;
        // receiveResult delivers the answer to the host's result registry, and the idle runs the
        // tasks it posts.
        shadowOf(host.get()).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerDialog(int which) {
        Robolectric.buildActivity(DialogActivity.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers come through the main looper, at times after work on other threads: its tasks run one at
     * a time up to the answer (Robolectric's toast shadow can't make the failure toast the SDK posts after it).
     */
    private static String await(CompletableFuture<String> result) throws InterruptedException {
        // Loops up to 400 rounds. A busy looper runs one task and an idle one sleeps 25 ms for
        // other threads, so sleeping totals at most 10 seconds.
        for (int i = 0; i < 400 && !result.isDone(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(25);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // An unfinished future gives "no answer", which fails the caller's assertion with a
        // readable value.
        return result.getNow("no answer");
    }

    /**
     * Maps each outcome to its own string, so a cancel and a failure can be told apart.
     */
    private static LoginCallback callback(CompletableFuture<String> result) {
        return new LoginCallback() {
            @Override
            public void onSuccess() {
                result.complete("success");
            }

            @Override
            public void onFailed() {
                result.complete("failed");
            }

            @Override
            public void onCancel() {
                result.complete("cancelled");
            }
        };
    }

    /**
     * Registers itself for FragmentActivity in onCreate, after the base class's own onCreate.
     * Being added to an already created lifecycle runs onCreate at once.
     */
    private static final class HostSignInService extends SignInService {
        HostSignInService(ActivityResultRegistry registry) {
            super(registry);
        }

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            super.onCreate(owner);
            SignInRegistry.register(FragmentActivity.class, this);
        }
    }
}
