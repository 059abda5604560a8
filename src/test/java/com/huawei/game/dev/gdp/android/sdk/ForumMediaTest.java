/*
 * Covers the forum's picture pipeline piece by piece: preparing a picked file for upload, turning
 * media-store rows into albums and a selection grid, the publish grid with its preview screen, and
 * uploading through ForumService to the test forum server. FakeMediaStore supplies four image rows
 * and filters them by the mime types passed as selection arguments; ForumMediaPickerTest registers
 * it too. Listener doubles record callbacks into plain lists so their order and values can be
 * asserted. Helpers poll the main looper while background work finishes.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentImagePreviewActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.EditMomentFragment;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.support.UploadImageAdapter;

import java.nio.file.Paths;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.MediaGridAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.MediaGroup;
import com.huawei.game.dev.gdp.android.sdk.support.MediaThumbnailManager;
import com.huawei.game.dev.gdp.android.sdk.support.OnGroupClickListener;
import com.huawei.game.dev.gdp.android.sdk.support.UploadImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumMediaTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().setContext(app);
        // The thumbnail manager is a singleton whose loaded media would otherwise carry over from
        // one test to the next.
        MediaThumbnailManager.getInstance().clear();
    }

    @Test
    public void pickedPictureIsCopiedByItsContentTypeAndHashedForUpload() throws Exception {
        File source = new File(app.getCacheDir(), "IMG_1.jpg");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(source.toPath(), png);
        UploadImageData data = new UploadImageData(source.getAbsolutePath(), 4, 3);
        data.setUuid("u1");

        // pretreatImage copies the file to forum/publish/<folder>/<uuid>.<extension> under the
        // files directory, here app1 and u1, and records the length and both hashes. The source is
        // named .jpg, yet the expected extension png comes from its content.
        assertTrue(UploadImageUtil.pretreatImage(data, true, "app1"));

        File copy = new File(app.getFilesDir(), "forum/publish/app1/u1.png");
        assertEquals(copy.getAbsolutePath(), data.getForumPath());
        assertArrayEquals(png, Files.readAllBytes(copy.toPath()));
        assertEquals("png", data.getExtension());
        assertEquals(png.length, data.getFileLength());
        // Digests are compared as lowercase hex, the form hex() builds.
        assertEquals(hex(MessageDigest.getInstance("MD5").digest(png)), data.getHashMD5());
        assertEquals(hex(MessageDigest.getInstance("SHA-256").digest(png)), data.getHashSha256());

        UploadImageData missing = new UploadImageData(new File(app.getCacheDir(), "gone.jpg").getAbsolutePath(), 4, 3);
        assertFalse(UploadImageUtil.pretreatImage(missing, false, "comment1"));
        assertNull(missing.getForumPath());
    }

    @Test
    public void mediaStoreRowsBecomeAlbumsAndAPickerGridWithLimits() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        MediaThumbnailManager manager = MediaThumbnailManager.getInstance();

        List<OriginalMediaBean> all = manager.getMediaList(app, "all_medias", "image", null, null);
        manager.reload();

        assertEquals(3, all.size());
        // Row 11 is stored as 4000 by 3000 with orientation 90, and the bean is expected to report
        // 3000 by 4000, so the quarter turn swaps width and height.
        OriginalMediaBean turned = all.get(0);
        assertEquals("/sdcard/DCIM/a.jpg", turned.get_data_());
        assertEquals(3000, turned.getWidth_());
        assertEquals(4000, turned.getHeight_());
        List<MediaGroup> albums = manager.getAlbums();
        // The three albums are all_medias, Camera and Screenshots. The gif row is not among the
        // three loaded items, so Screenshots holds only c.jpg. The all_medias album counts all
        // three items and takes its cover id 11 from the first row.
        assertEquals(3, albums.size());
        assertEquals("all_medias", albums.get(0).getName());
        assertEquals(3, albums.get(0).getCount());
        assertEquals(11, albums.get(0).getImageId());
        assertEquals(2, manager.getBucketMap().get("Camera").size());

        List<Integer> selections = new ArrayList<>();
        MediaGridAdapter adapter = new MediaGridAdapter(app);
        adapter.setListener(new Selections(selections));
        adapter.setMaxCount(2);
        adapter.setMaxSize(5000000);
        // The placeholder takes position 0, so the count is three items plus one, and positions 1
        // and 2 map to ids 11 and 12 as the cache checks show.
        adapter.addPlaceholder();
        assertEquals(4, adapter.getCount());

        FrameLayout parent = new FrameLayout(app);
        adapter.getView(1, null, parent).findViewById(R.id.img_checkbox_layout).performClick();
        adapter.getView(2, null, parent).findViewById(R.id.img_checkbox_layout).performClick();
        assertEquals(Arrays.asList(1, 2), selections);
        assertEquals(1, adapter.getViewCache().get(11).order);
        assertEquals(2, adapter.getViewCache().get(12).order);

        // The limit is reached: a third pick is refused; the oversize item is refused (with a toast).
        View third = adapter.getView(3, null, parent);
        assertFalse(third.findViewById(R.id.img_checkbox).isEnabled());
        // Unpicking id 11 drops the count to 1 and renumbers id 12 from order 2 to 1.
        adapter.getView(1, null, parent).findViewById(R.id.img_checkbox_layout).performClick();
        assertEquals(1, adapter.getViewCache().get(12).order);
        // Id 13 is 9000000 bytes, above the setMaxSize value of 5000000, so it is refused. The
        // listener still receives a fourth notification, with count 1, and no cache entry is made.
        adapter.getView(3, null, parent).findViewById(R.id.img_checkbox_layout).performClick();
        assertEquals(Arrays.asList(1, 2, 1, 1), selections);
        assertFalse(adapter.getViewCache().containsKey(13));
    }

    @Test
    public void publishGridShowsPicturesAndPreviewsTheTappedOne() throws Exception {
        File picture = new File(app.getCacheDir(), "IMG_3.png");
        // A real drawable from the module's resources is copied so the preview can decode an
        // actual bitmap. The relative path assumes the tests run from the module directory.
        Files.copy(Paths.get("src/main/res/drawable/gdp_publish_post_select_image_add.png"), picture.toPath());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        UploadImageAdapter adapter = new UploadImageAdapter(host, 9);
        adapter.setPublishListener(new GridEvents(events));
        adapter.addImages(Arrays.asList(new UploadImageData(picture.getAbsolutePath(), 16, 16),
            new UploadImageData(picture.getAbsolutePath(), 16, 16)));
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(adapter);
        host.setContentView(grid);
        // Idling lets the RecyclerView lay out, so its children can be read.
        shadowOf(Looper.getMainLooper()).idle();

        // Two pictures give three cells. The last cell is tapped first, and the single add event
        // in the final list is expected from that tap.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(2).findViewById(R.id.select_image).performClick();
        // Tapping the second picture opens the preview at offset 1, with both pictures passed as
        // ImageBeans.
        grid.getChildAt(1).findViewById(R.id.select_image).performClick();
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(PgsMomentImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("curOffset", -1));
        ArrayList<ImageBean> beans = (ArrayList<ImageBean>) preview.getSerializableExtra("imageBeans");
        assertEquals(picture.getAbsolutePath(), beans.get(1).getImgUrl());

        PgsMomentImagePreviewActivity screen = Robolectric.buildActivity(PgsMomentImagePreviewActivity.class, preview)
            .setup().get();
        ImageView shown = null;
        // Waits up to 400 rounds of 25 ms for the first page's ImageView to hold a BitmapDrawable.
        // Decoding runs off the main thread, so each round drains the looper, re-reads the pager's
        // inner RecyclerView and sleeps.
        for (int i = 0; i < 400 && !(shown != null && shown.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup pager = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            shown = pages == null || pages.getChildCount() == 0 ? null : (ImageView) pages.getChildAt(0);
            Thread.sleep(25);
        }
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);

        // Deleting the first picture leaves one and records the last room-left event.
        grid.getChildAt(0).findViewById(R.id.select_image_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getImageCount());
        assertEquals(Arrays.asList("room left true", "add", "room left true"), events);
    }

    @Test
    public void pickedPictureIsUploadedToTheForumBySignedInPlayer() throws Exception {
        ForumTestServer.get();
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        File source = new File(app.getCacheDir(), "IMG_2.jpg");
        Files.write(source.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, 4});
        UploadImageData picture = new UploadImageData(source.getAbsolutePath(), 4, 3);

        // The callback value and the stored upload state are both 2 for a finished upload and 3
        // for a failed one, as the two cases assert.
        assertEquals(2, upload(picture));
        assertEquals(2, picture.getUploadState());
        assertNotEquals(0, picture.getFileId());
        assertTrue(picture.getImageUrl().endsWith("/forum/upload/" + picture.getFileId()));

        UploadImageData unreadable = new UploadImageData(new File(app.getCacheDir(), "gone.png").getAbsolutePath(), 4, 3);
        assertEquals(3, upload(unreadable));
        assertEquals(3, unreadable.getUploadState());
    }

    /** Uploads as the publish screen does, under the game's folder, and waits for the result. */
    private static int upload(UploadImageData picture) throws Exception {
        // The callback completes this future with the final upload state.
        CompletableFuture<Integer> result = new CompletableFuture<>();
        ForumService.getInstance().applyUpload(RuntimeEnvironment.getApplication(), new ForumApplyUploadReq(), picture,
            ForumTestServer.APP_ID, result::complete);
        // Runs queued main-looper tasks one at a time and sleeps only when the looper is idle, so
        // background threads can post their replies. After 400 rounds, the bounded get below
        // throws TimeoutException if no result came.
        for (int i = 0; i < 400 && !result.isDone(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(25);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /**
     * Builds two lowercase hex digits per byte, the form in which both digests are compared.
     * Negative bytes print unsigned, so -1 gives "ff".
     */
    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /**
     * Records each image-grid callback as a string in one list, so the test can assert adds and
     * removals in a single ordered check.
     */
    private static final class GridEvents implements EditMomentFragment.ImageListener {
        private final List<String> events;

        GridEvents(List<String> events) {
            this.events = events;
        }

        @Override
        public void onImageAdd() {
            events.add("add");
        }

        @Override
        public void onImageRemoved(boolean isEmpty) {
            events.add("room left " + isEmpty);
        }

        @Override
        public void onImageDragChanged(boolean isDragging) {
            events.add("drag " + isDragging);
        }
    }

    /**
     * Keeps every count passed to onSelectionChanged, in order; the grid test leaves the other
     * callbacks unused.
     */
    private static final class Selections implements OnGroupClickListener {
        private final List<Integer> counts;

        Selections(List<Integer> counts) {
            this.counts = counts;
        }

        @Override
        public void onSelectionChanged(int selectedCount) {
            counts.add(selectedCount);
        }

        @Override
        public void onAlbumClick() {
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClick(int position) {
        }
    }

    /**
     * The device's media store with three pictures, the newest first; it honours the mime type
     * selection.
     */
    public static final class FakeMediaStore extends ContentProvider {
        /**
         * Columns follow COLUMNS: id, size in bytes, path, bucket, width, height, mime type,
         * orientation. The gif row shows whether the mime filter was applied.
         */
        private static final Object[][] IMAGES = {
            {11, 2000000L, "/sdcard/DCIM/a.jpg", "Camera", 4000, 3000, "image/jpeg", 90},
            {12, 1000000L, "/sdcard/DCIM/b.png", "Camera", 800, 600, "image/png", 0},
            {13, 9000000L, "/sdcard/Pictures/c.jpg", "Screenshots", 1080, 1920, "image/jpeg", 0},
            {14, 1000L, "/sdcard/Pictures/d.gif", "Screenshots", 10, 10, "image/gif", 0},
        };

        private static final String[] COLUMNS = {"_id", "_size", "_data", "bucket_display_name", "width",
            "height", "mime_type", "orientation"};

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it has no state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            // Any other URI gets an empty cursor with the same columns.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            for (Object[] row : IMAGES) {
                // Null selectionArgs returns every row. Otherwise a row is kept only when its mime
                // type equals one of the arguments, whatever the selection string says.
                if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row[6])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
