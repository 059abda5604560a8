/*
 * Signs a player in before each test through the topic screen's sign-in service and keeps the
 * player's user id. Each test then calls ForumService, the delete dialogs or the topic screen, and
 * each answer lands in a CompletableFuture. Answers arrive as tasks on Robolectric's main looper,
 * so await, idle and runTask drive that looper by hand while background work finishes; runTask
 * also lets through the one toast error. The server from ForumTestServer sets up topics, replies
 * and votes, and is read back to check each action's effect.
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
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DialogActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher.PgsMomentMainActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.TopicDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumReplyPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.JoinVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;
import com.huawei.game.dev.gdp.android.sdk.support.DeleteCommentDialog;
import com.huawei.game.dev.gdp.android.sdk.support.DeletePostDialog;
import com.huawei.game.dev.gdp.android.sdk.support.DeleteTopicDialog;
import com.huawei.game.dev.gdp.android.sdk.support.ForumResultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.hms.support.account.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import stubs.forum.ForumServer;

/**
 * The forum actions a signed-in player takes (reply, comment, like, vote, delete), through
 * ForumService and the delete dialogs, against the forum server stand-in; and the topic screen,
 * opened as a scene: its reply bar's first sign-in and its reply sort.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumActionsTest {
    private ForumServer server;

    private ActivityController<FragmentActivity> host;

    private String player;

    private ActivityController<PgsMomentTopicDetailActivity> topicScreen;

    @Before
    public void setUp() throws Exception {
        server = ForumTestServer.get();
        ForumTestServer.initOk();
        host = Robolectric.buildActivity(FragmentActivity.class).create();
        // The topic screen's sign-in service, as the screen registers it when created.
        host.get().getLifecycle().addObserver(new TopicDetailSignInService(host.get().getActivityResultRegistry()));
        host.start().resume();
        CompletableFuture<String> signedIn = new CompletableFuture<>();
        // PgsMomentTopicDetailActivity.class matches the service registered above, so the sign-in
        // request is started from the host.
        UserService.getInstance().signIn(host.get(), PgsMomentTopicDetailActivity.class,
            () -> signedIn.complete("success"));
        Intent request = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request).create().get();
        // The sign-in screen is built from the host's request, and its result intent is handed
        // straight back as RESULT_OK.
        shadowOf(host.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        assertEquals("success", await(signedIn));
        // The player's user id is the author used for the player's own items and the id expected
        // among a topic's likers.
        player = PgsMomentCache.getInstance().getAccount().getUserId();
    }

    /** A topic screen a test opened is closed, as the user leaves it: the SDK's screens are tracked. */
    @After
    public void tearDown() {
        if (topicScreen != null) {
            // pause, stop and destroy run in the order an activity goes through when the user
            // leaves it.
            topicScreen.pause().stop().destroy();
        }
    }

    @Test
    public void topicScreensSignInServiceGivesTheForumSession() {
        assertTrue(PgsMomentCache.getInstance().isAccountReady());
        assertTrue(PgsMomentCache.getInstance().getAccount().hasSessionId());
    }

    @Test
    public void replyCommentLikeAndVoteReachTheForum() {
        long tid = server.addTopic("author-token", "Patch notes", "What changed");
        CompletableFuture<String> reply = new CompletableFuture<>();
        // topicPost answers through onSuccess with the new post's id, which is parsed below and
        // used as the parent of the comment.
        ForumService.getInstance().topicPost(host.get(), new ForumTopicPostReq(String.valueOf(tid), "Nice", null),
            result(reply));
        long pid = Long.parseLong(await(reply));
        assertTrue(server.exists(pid));

        CompletableFuture<String> comment = new CompletableFuture<>();
        ForumService.getInstance().replyPost(host.get(), new ForumReplyPostReq("Agreed", String.valueOf(pid), ""),
            result(comment));
        assertTrue(server.exists(Long.parseLong(await(comment))));

        CompletableFuture<String> like = new CompletableFuture<>();
        ForumService.getInstance().like(LikeReq.newBuilder().setDataType(LikeReq.DATA_TYPE_TOPIC)
            .setDataId(String.valueOf(tid)).setOper(LikeReq.OPR_TYPE_LIKE).build(),
            (req, isSuccess, rtnCode, errMsg) -> like.complete(isSuccess + " " + rtnCode));
        // The like callback reports success and the return code as one string, and success comes
        // with code 0.
        assertEquals("true 0", await(like));
        assertTrue(server.likers(tid).contains(player));

        // A vote is added with 2 passed in, and the second of its option ids is chosen.
        long voteId = server.addVote(2);
        List<Long> options = server.voteOptions(voteId);
        JoinVoteReq vote = new JoinVoteReq();
        vote.setVoteId(voteId);
        vote.setTid(tid);
        vote.setVoIds(String.valueOf(options.get(1)));
        CompletableFuture<String> voted = new CompletableFuture<>();
        ForumService.getInstance().joinVote(host.get(), vote, (isSuccess, res) -> voted.complete(
            isSuccess + " " + (isSuccess ? res.getVoteResult().getTotalVotes() : res.getRtnCode())));
        assertEquals("true 1", await(voted));
        CompletableFuture<String> again = new CompletableFuture<>();
        // The same vote cast again by the same player is refused: isSuccess is false, with code
        // 400008.
        ForumService.getInstance().joinVote(host.get(), vote, (isSuccess, res) -> again.complete(
            isSuccess + " " + res.getRtnCode()));
        assertEquals("false 400008", await(again));
    }

    @Test
    public void replyToAMissingTopicReportsTheServersCode() {
        CompletableFuture<String> reply = new CompletableFuture<>();
        // No topic with this id was added, so the server's 404 comes back through onFailed as
        // "error 404".
        ForumService.getInstance().topicPost(host.get(), new ForumTopicPostReq("999999999", "Hello", null),
            result(reply));
        assertEquals("error 404", await(reply));
    }

    @Test
    public void deleteDialogsDeleteTheirOwnTopicPostAndComment() {
        long tid = server.addTopic(player, "Mine", "To delete");
        long pid = server.addReply(player, tid, "My reply");
        long cid = server.addReply(player, pid, "My comment");

        // Items are deleted from the innermost out (comment, reply, then topic), and each check
        // shows that its item is gone.
        assertTrue(confirmDelete(new DeleteCommentDialog(host.get(), cid, this::deleted)));
        assertFalse(server.exists(cid));
        assertTrue(confirmDelete(new DeletePostDialog(host.get(), pid, this::deleted)));
        assertFalse(server.exists(pid));
        assertTrue(confirmDelete(new DeleteTopicDialog(host.get(), tid, this::deleted)));
        assertFalse(server.exists(tid));
    }

    @Test
    public void deleteDialogLeavesAnotherPlayersTopic() {
        long tid = server.addTopic("other-token", "Theirs", "Not mine");
        // The topic belongs to another token, so the success callback never comes. await runs out
        // and confirmDelete returns false.
        assertFalse(confirmDelete(new DeleteTopicDialog(host.get(), tid, this::deleted)));
        assertTrue(server.exists(tid));
    }

    @Test
    public void aFirstSignInFromTheTopicScreensReplyBarOpensTheBar() throws Exception {
        ForumTestServer.initOk();
        PgsMomentTopicDetailActivity topic = openTopic(server.addTopic("author-token", "Sign in", "to reply"));
        EditText bar = topic.findViewById(R.id.activity_gdp_pgs_topic_reply_bottom_text);

        // Tapping the reply bar starts the sign-in screen from the topic screen itself.
        bar.performClick();
        Intent request = shadowOf(topic).getNextStartedActivityForResult().intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request).create().get();
        shadowOf(topic).receiveResult(request, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        // Up to 200 idle rounds, each 100 ms of looper time and 25 ms of sleep, wait for the bar
        // to take focus after sign-in.
        for (int i = 0; i < 200 && !bar.isFocused(); i++) {
            idle();
        }

        assertTrue(PgsMomentCache.getInstance().isAccountReady());
        assertTrue(bar.isFocused());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void oldestFirstReloadsTheTopicsRepliesInThatOrder() throws Exception {
        long tid = server.addTopic("author-token", "Sorted", "replies");
        server.addReply("author-token", tid, "first");
        server.addReply("author-token", tid, "second");
        PgsMomentTopicDetailActivity topic = openTopic(tid);
        // Replies are shown newest first at the start.
        assertEquals(List.of("second", "first"), replyTexts(topic));

        ((Spinner) topic.findViewById(R.id.sortcard_spinner_id)).setSelection(0);
        // Selecting position 0 of the sort spinner asks for oldest first, and the loop waits up to
        // 200 idle rounds for the reload.
        for (int i = 0; i < 200 && !replyTexts(topic).equals(List.of("first", "second")); i++) {
            idle();
        }

        // The chosen sort, 0, is kept in the cached detail model.
        assertEquals(0, PgsMomentCache.getInstance().getDetailModel().getSort());
        assertEquals(List.of("first", "second"), replyTexts(topic));
    }

    /** Opens the topic as a scene, through the dispatcher, and waits for its cards. */
    private PgsMomentTopicDetailActivity openTopic(long tid) throws Exception {
        // A scene named after the topic id is registered as a topic scene pointing at that topic,
        // then opened.
        String scene = "topic-" + tid;
        ForumTestServer.get().addScene(scene, ForumServer.SCENE_TOPIC, String.valueOf(tid), 1);
        Response opened = ForumTestServer.open(scene);
        assertTrue(opened.toString(), opened.isSuccess());
        // Opening the scene starts the dispatcher activity from the application. Building the
        // dispatcher starts the topic screen, which setup takes through create, start and resume.
        Intent dispatch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PgsMomentMainActivity dispatcher = Robolectric.buildActivity(PgsMomentMainActivity.class, dispatch).create().get();
        topicScreen = Robolectric.buildActivity(PgsMomentTopicDetailActivity.class,
            shadowOf(dispatcher).getNextStartedActivity()).setup();
        PgsMomentTopicDetailActivity topic = topicScreen.get();
        // Waits up to 200 idle rounds for the sort spinner to appear, the sign that the cards are
        // shown.
        for (int i = 0; i < 200 && topic.findViewById(R.id.sortcard_spinner_id) == null; i++) {
            idle();
        }
        return topic;
    }

    /** The replies' texts the topic screen shows, in order. */
    private static List<String> replyTexts(Activity topic) {
        // retainAll keeps the screen's order and drops every text but the two reply texts.
        List<String> texts = ForumTestServer.texts(topic);
        texts.retainAll(List.of("first", "second"));
        return texts;
    }

    private static void idle() throws InterruptedException {
        // Advances the main looper's clock by 100 ms, running the tasks due in that time, then
        // sleeps 25 ms so background threads can post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(25);
    }

    /**
     * A new future is made for each confirmDelete. deleted, passed to each dialog as its success
     * callback, completes it.
     */
    private CompletableFuture<String> deletion;

    private void deleted() {
        deletion.complete("deleted");
    }

    /** Shows the dialog, confirms it, and tells whether the success callback came. */
    private boolean confirmDelete(com.huawei.game.dev.gdp.android.sdk.support.BaseDialog dialog) {
        deletion = new CompletableFuture<>();
        // Queued tasks are drained before show, and again after the dialog screen is set up, so
        // the dialog is on screen when the positive button is clicked.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            runTask();
        }
        dialog.show();
        // show starts DialogActivity from the application, and building that activity with the
        // same intent shows the alert dialog.
        Robolectric.buildActivity(DialogActivity.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            runTask();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return "deleted".equals(await(deletion));
    }

    /**
     * Maps onSuccess to the new id, onFailed to "error" followed by the code, and onError to
     * "failed".
     */
    private static ForumResultCallback result(CompletableFuture<String> result) {
        return new ForumResultCallback() {
            @Override
            public void onSuccess(long id) {
                result.complete(String.valueOf(id));
            }

            @Override
            public void onFailed(int rtnCode) {
                result.complete("error " + rtnCode);
            }

            @Override
            public void onError() {
                result.complete("failed");
            }
        };
    }

    /** Answers arrive through the main looper after the request's round trip. */
    private static String await(CompletableFuture<String> result) {
        // Loops up to 200 rounds. A busy looper runs one task and goes straight to the next round,
        // while an idle one sleeps 25 ms, so sleeping totals at most 5 seconds.
        for (int i = 0; i < 200 && !result.isDone(); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                runTask();
                continue;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt is flagged again and the waiting goes on.
                Thread.currentThread().interrupt();
            }
        }
        // An unfinished future gives "no answer".
        return result.getNow("no answer");
    }

    /**
     * Runs one main looper task. The SDK's toasts (ToastHelper creates each with null text, then
     * sets it) stop in Robolectric's toast shadow, which reads the text at creation.
     */
    private static void runTask() {
        try {
            shadowOf(Looper.getMainLooper()).runOneTask();
        } catch (NullPointerException e) {
            // A null message reads "null", so any other NullPointerException fails the test here.
            assertTrue(String.valueOf(e.getMessage()).contains("\"text\""));
        }
    }
}
