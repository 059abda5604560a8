/*
 * Exercises the media picker launched with the extras a topic reply input uses: images only, jpeg
 * and png, one pick, and the result broadcast. Each test registers the fake media store from
 * ForumMediaTest, so queries for external images return its rows. With read permission granted,
 * picking one cell enables the done button and the chosen bean reaches an event-queue subscriber
 * inside an Intent. With permission refused, the picker shows nothing and finishes.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentMediaSelectActivity;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.MediaThumbnailManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker as the topic reply input starts it: one picture, handed back on the event
 * queue's "Broadcast" source.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumMediaPickerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The context holder and the thumbnail manager are process-wide singletons, so each test
        // rebinds the fresh application and drops media loaded by an earlier test.
        AppContextHolder.getInstance().setContext(app);
        MediaThumbnailManager.getInstance().clear();
        // "media" is the media store authority, so queries on
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI resolve to FakeMediaStore.
        Robolectric.setupContentProvider(ForumMediaTest.FakeMediaStore.class, "media");
    }

    private Intent replyInputIntent() {
        return new Intent(app, PgsMomentMediaSelectActivity.class)
            .putExtra("mediaType", "image")
            .putExtra("mimeTyes", new String[] {"image/jpeg", "image/png"})
            .putExtra("maxSelectSize", 1)
            .putExtra("maxSelectFileSize", 10485760L)
            .putExtra("isNeedBroadcast", true);
    }

    @Test
    public void pictureChosenForAReplyIsBroadcastToTheReplyInput() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        List<Object> payloads = new ArrayList<>();
        // The returned id is kept for unsubscribing; the handler only collects payloads so they
        // can be checked after the picker finishes.
        int subscription = EventBus.getInstance().getEventQueue()
            .subscribe("Broadcast", "TopicReplyInputCardUploadImage", message -> payloads.add(message.payload));

        PgsMomentMediaSelectActivity activity =
            Robolectric.buildActivity(PgsMomentMediaSelectActivity.class, replyInputIntent()).setup().get();
        GridView grid = activity.findViewById(R.id.gdp_media_select_grid);
        View done = activity.findViewById(R.id.gdp_media_select_done);
        assertFalse(done.isEnabled());
        // The test expects adapter position 1 to hold b.png, whose path is checked at the end.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_checkbox_layout).performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unsubscribing after the looper is drained keeps this handler from collecting broadcasts
        // in later tests that use the same singleton queue.
        EventBus.getInstance().getEventQueue().unsubscribe(subscription);

        assertTrue(activity.isFinishing());
        assertEquals(1, payloads.size());
        List<?> picked = (List<?>) ((Intent) payloads.get(0)).getSerializableExtra("selectMap");
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/b.png", ((OriginalMediaBean) picked.get(0)).get_data_());
    }

    @Test
    public void pickerClosesWhenReadingPicturesIsRefused() {
        PgsMomentMediaSelectActivity activity =
            Robolectric.buildActivity(PgsMomentMediaSelectActivity.class, replyInputIntent()).setup().get();
        // No permission was granted in this test, so the grid stays empty and the picker stays
        // open until the refusal arrives.
        assertEquals(0, ((GridView) activity.findViewById(R.id.gdp_media_select_grid)).getChildCount());
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
            new int[] {PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
    }
}
