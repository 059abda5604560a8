/*
 * Runs the forum publishing flows against the stub server that ForumTestServer provides. The flows
 * are instant publish from game code with its input checks, posting from a plate's publish screen,
 * recreation and state restore of that screen, and creating a vote. Each test starts from a server
 * that has answered initialisation, and most also sign in. publish() and type() drive the SDK the
 * way a game and a player would, then drain the main looper. Polling loops wait for activities to
 * finish because replies arrive from other threads.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.api.bean.InstantPublishBean;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.bean.RtnCodeEnum;
import com.huawei.game.dev.gdp.android.sdk.api.callback.InstantPublishCallback;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentInitiateVotingActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.view.RichTextEditor;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.PublishManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubs.forum.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {
    /**
     * Image files live in a per-test folder. newFile fails on a name that already exists, so each
     * name is created only once.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ForumServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumTestServer.get();
        ForumTestServer.initOk();
    }

    @Test
    public void publishInstantOpensThePublishScreenWithTheGamesImagesAndText() throws Exception {
        ForumTestServer.signIn();

        // image() writes PNG data whatever the name, so boss.jpg is an 8 by 6 picture, and its
        // width of 8 is checked below.
        Response response = publish(new String[]{image("level.png"), image("boss.jpg")}, "Level 3 done");

        assertTrue(response.toString(), response.isSuccess());
        // Success means the publish screen was started from the application context, with the
        // game's text and both pictures carried in its serializable publish data.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PgsMomentPublishPostActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("key_is_instant_publish", false));
        PublishPostData data = (PublishPostData) started.getSerializableExtra("key_publish_data");
        assertTrue(data.isMoment());
        assertEquals(2, data.getContentList().size());
        assertEquals(8, data.getContentList().get(1).getUploadImageData().getWidth());
        assertEquals("Level 3 done", data.getContent());
    }

    @Test
    public void publishInstantRefusesTooManyOrUnfitImagesOrTextBeforeSigningIn() throws Exception {
        File large = folder.newFile("large.jpg");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // Extending the length is enough, because the size of 10485761 bytes alone is expected
            // to cause the refusal.
            file.setLength(10485761L);
        }
        String[] tooMany = new String[10];
        // One file's path is repeated ten times, since a second newFile with the same name would
        // fail.
        Arrays.fill(tooMany, image("one.png"));

        assertEquals(RtnCodeEnum.IMAGES_NUM_EXCEED_LIMITS.getCode(), publish(tooMany, "").getRtnCode());
        assertEquals(RtnCodeEnum.IMAGE_SIZE_OVER_LIMIT.getCode(),
            publish(new String[]{large.getPath()}, "").getRtnCode());
        assertEquals(RtnCodeEnum.IMAGE_PATH_INVALID.getCode(),
            publish(new String[]{folder.getRoot() + "/gone.png"}, "").getRtnCode());
        // shot.BMP holds a valid PNG written by image(), so only its name can make it unfit.
        assertEquals(RtnCodeEnum.IMAGE_TYPE_INVALID.getCode(), publish(new String[]{image("shot.BMP")}, "").getRtnCode());
        assertEquals(RtnCodeEnum.SPECIAL_CHARACTER_ERROR.getCode(), publish(null, "GG \uD83D\uDE00").getRtnCode());
        // With the cache marked unloaded, even plain text is refused with NOT_INIT; no call in
        // this test signed in.
        PgsMomentCache.getInstance().setLoaded(false);
        assertEquals(RtnCodeEnum.NOT_INIT.getCode(), publish(null, "hi").getRtnCode());
        // None of the refused calls may open the publish screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishInstantRefusesAnImageThatCannotBeDecoded() throws Exception {
        File broken = folder.newFile("broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));

        assertEquals(RtnCodeEnum.IMAGE_TYPE_INVALID.getCode(),
            publish(new String[]{broken.getPath()}, "").getRtnCode());
    }

    @Test
    public void thePlatesPublishScreenPublishesAPostWithItsOwnButton() throws Exception {
        ForumTestServer.signIn();
        ActivityController<PgsMomentPlateDetailActivity> controller = ForumTestServer.openPlate();
        PgsMomentPlateDetailActivity plate = controller.get();
        // The add card opens the moment screen, and its title toggle then starts a separate post
        // screen. Each screen is built here from its recorded intent.
        plate.findViewById(R.id.gdp_pgs_moment_plate_addcard).performClick();
        PgsMomentPublishPostActivity moment = Robolectric.buildActivity(PgsMomentPublishPostActivity.class,
            shadowOf(plate).getNextStartedActivity()).setup().get();
        moment.findViewById(R.id.hiappbase_toggle_title_layout).performClick();
        PgsMomentPublishPostActivity post = Robolectric.buildActivity(PgsMomentPublishPostActivity.class,
            shadowOf(moment).getNextStartedActivity()).setup().get();
        View send = post.findViewById(R.id.hiappbase_right_title_layout);

        type(post.findViewById(R.id.title_edit_text), "Boss guide");
        assertFalse(send.isEnabled());
        RichTextEditor body = post.findViewById(R.id.content_edit_text);
        // The editor's first child group holds the body EditText; send needs both the title and
        // the body.
        type((EditText) ((ViewGroup) body.getChildAt(0)).getChildAt(0), "Dodge left");
        assertTrue(send.isEnabled());
        send.performClick();
        // Waits up to 200 rounds of 25 ms for the post screen to finish once the server replies.
        for (int i = 0; i < 200 && !post.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // The intent started on finishing carries the new thread id as "tid", which must exist on
        // the stub server.
        assertTrue(server.exists(shadowOf(post).getNextStartedActivity().getLongExtra("tid", 0)));
        controller.pause().stop().destroy();
        // Reopening the plate and letting it settle shows whether the new post's title and body
        // are listed from the server.
        ActivityController<PgsMomentPlateDetailActivity> reopened = ForumTestServer.openPlate();
        ForumTestServer.settle();
        assertTrue(ForumTestServer.texts(reopened.get()).containsAll(Arrays.asList("Boss guide", "Dodge left")));
        reopened.pause().stop().destroy();
    }

    private static ActivityController<PgsMomentPublishPostActivity> openMomentScreen() throws Exception {
        ForumTestServer.signIn();
        ActivityController<PgsMomentPlateDetailActivity> plate = ForumTestServer.openPlate();
        plate.get().findViewById(R.id.gdp_pgs_moment_plate_addcard).performClick();
        ActivityController<PgsMomentPublishPostActivity> moment = Robolectric.buildActivity(
            PgsMomentPublishPostActivity.class, shadowOf(plate.get()).getNextStartedActivity()).setup();
        // The plate is destroyed once the moment screen is up, so only the returned controller
        // needs cleanup.
        plate.pause().stop().destroy();
        return moment;
    }

    @Test
    public void aRecreatedMomentScreenKeepsOneEditor() throws Exception {
        ActivityController<PgsMomentPublishPostActivity> moment = openMomentScreen();

        // Recreating rebuilds the activity; the container should still hold one editor rather than
        // one per creation.
        moment.recreate();
        int editors = ((ViewGroup) moment.get().findViewById(R.id.container_publish_moment)).getChildCount();
        moment.pause().stop().destroy();

        assertEquals(1, editors);
    }

    @Test
    public void aPostScreenRestoredAfterItsProcessWasKilledKeepsTheTextTyped() throws Exception {
        ActivityController<PgsMomentPublishPostActivity> moment = openMomentScreen();
        moment.get().findViewById(R.id.hiappbase_toggle_title_layout).performClick();
        Intent launch = shadowOf(moment.get()).getNextStartedActivity();
        moment.pause().stop().destroy();
        // Round-tripping through a Parcel gives an intent whose extras were serialised and read
        // back, as after the process was killed. The first post screen below still uses the
        // original intent.
        Parcel parcel = Parcel.obtain();
        launch.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent relaunch = Intent.CREATOR.createFromParcel(parcel);
        ActivityController<PgsMomentPublishPostActivity> post = Robolectric.buildActivity(
            PgsMomentPublishPostActivity.class, launch).setup();
        RichTextEditor body = post.get().findViewById(R.id.content_edit_text);
        type((EditText) ((ViewGroup) body.getChildAt(0)).getChildAt(0), "Dodge left");
        Bundle saved = new Bundle();
        // saveInstanceState fills the bundle that setup(saved) later hands to the new activity.
        post.saveInstanceState(saved).pause().stop().destroy();

        post = Robolectric.buildActivity(PgsMomentPublishPostActivity.class, relaunch).setup(saved);
        body = post.get().findViewById(R.id.content_edit_text);
        String restored = body.getContentString(false);
        post.pause().stop().destroy();

        assertEquals("Dodge left", restored);
    }

    @Test
    public void publishInstantAnswersOnceTheForumScreenWasClosed() throws Exception {
        ForumTestServer.openPlate().pause().stop().destroy();

        // No sign-in happened and the forum screen is gone. The call must still complete, or
        // publish() would time out, and it is expected to answer USER_STATUS_ERROR.
        assertEquals(RtnCodeEnum.USER_STATUS_ERROR.getCode(), publish(null, "Level 3 done").getRtnCode());
    }

    @Test
    public void theVoteScreenCreatesTheVoteAndHandsItBackOnceItsFormIsComplete() throws Exception {
        ForumTestServer.signIn();
        PgsMomentInitiateVotingActivity screen = Robolectric.buildActivity(PgsMomentInitiateVotingActivity.class)
            .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView form = screen.findViewById(R.id.gdp_pgs_moment_vote_info);
        View ok = screen.findViewById(R.id.hiappbase_right_title_layout);

        // The form RecyclerView's first child is the title field; the option rows come from
        // ll_options.
        type((EditText) form.getChildAt(0), "Best boss?");
        assertFalse(ok.isEnabled());
        ViewGroup options = screen.findViewById(R.id.ll_options);
        type(options.getChildAt(0).findViewById(R.id.gdp_pgs_moment_vote_item_edit_info), "Dragon");
        type(options.getChildAt(1).findViewById(R.id.gdp_pgs_moment_vote_item_edit_info), "Golem");
        // A title and two options are enough to enable the confirm button.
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
        // The stub server holds the vote's two options under the id handed back.
        assertEquals(2, server.voteOptions(vote.getVoteId()).size());
        assertTrue(vote.isFromVoteEdit());
    }

    private String image(String name) throws IOException {
        File file = folder.newFile(name);
        // Always writes an 8 by 6 RGB PNG, whatever extension the name carries.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static Response publish(String[] images, String text) throws Exception {
        InstantPublishBean bean = new InstantPublishBean();
        bean.setImagePaths(images);
        bean.setMomentContent(text);
        CompletableFuture<Response> result = new CompletableFuture<>();
        // Both outcomes complete the same future, so callers read the return code from one
        // Response.
        PublishManager.getInstance().publishInstant(bean, new InstantPublishCallback() {
            @Override
            public void onSuccess(Response response) {
                result.complete(response);
            }

            @Override
            public void onFailure(Response response) {
                result.complete(response);
            }
        });
        // Runs up to 200 rounds of draining the main looper and sleeping 25 ms. The bounded get
        // then throws TimeoutException if neither callback ran.
        for (int i = 0; i < 200 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Option fields take their text watcher when first focused, as a tap does. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        // Draining posted work lets watchers and button states update before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
