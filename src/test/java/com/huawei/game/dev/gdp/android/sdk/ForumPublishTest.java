package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResultRegistry;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInRegistry;
import com.huawei.game.dev.gdp.android.sdk.auth.user.service.signin.SignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentInitiateVotingActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.hms.support.account.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.forum.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {
    private ForumServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumTestServer.get();
        ForumTestServer.initOk();
    }

    @Test
    public void theVoteScreenCreatesTheVoteAndHandsItBackOnceItsFormIsComplete() throws Exception {
        signIn();
        PgsMomentInitiateVotingActivity screen = Robolectric.buildActivity(PgsMomentInitiateVotingActivity.class)
            .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView form = screen.findViewById(R.id.gdp_pgs_moment_vote_info);
        View ok = screen.findViewById(R.id.hiappbase_right_title_layout);

        type((EditText) form.getChildAt(0), "Best boss?");
        assertFalse(ok.isEnabled());
        ViewGroup options = screen.findViewById(R.id.ll_options);
        type(options.getChildAt(0).findViewById(R.id.gdp_pgs_moment_vote_item_edit_info), "Dragon");
        type(options.getChildAt(1).findViewById(R.id.gdp_pgs_moment_vote_item_edit_info), "Golem");
        assertTrue(ok.isEnabled());

        ok.performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        VoteDetailBean vote = (VoteDetailBean) shadowOf(screen).getResultIntent().getSerializableExtra("result_data");
        assertEquals("Best boss?", vote.getVoteInfo().getTitle());
        assertEquals("Golem", vote.getVoteInfo().getVoteOptions().get(1).getTitle());
        assertEquals(2, server.voteOptions(vote.getVoteId()).size());
        assertTrue(vote.isFromVoteEdit());
    }

    /** Option fields take their text watcher when first focused, as a tap does. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the player in from a forum-like host screen, as a forum screen does before it publishes. */
    private static void signIn() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        host.get().getLifecycle().addObserver(new HostSignInService(host.get().getActivityResultRegistry()));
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
        Intent request = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request).create().get();
        shadowOf(host.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        for (int i = 0; i < 200 && !done.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.get(1, TimeUnit.SECONDS));
    }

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
