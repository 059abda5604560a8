/*
 * Lets the user pick media from a grid and hands the picks back to the caller. onCreate sets up
 * the done button, then either loads the media at once or asks for the read permission; the
 * permission result then loads the media or closes the picker. loadMedia fills the shared
 * MediaThumbnailManager, builds the grid adapter from the intent's limits, and installs a
 * listener. The listener keeps the done button in step with the selection count and opens the
 * album chooser. finishWithSelection reads the adapter's selected items in pick order and either
 * returns them as the result or publishes them on the event queue.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.MediaGridAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.MediaThumbnailManager;
import com.huawei.game.dev.gdp.android.sdk.support.OnGroupClickListener;
import com.huawei.game.dev.gdp.android.sdk.support.SelectedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Media picker. Extras: "mediaType", "mimeTyes" (the mime types shown), "maxSelectSize",
 * "maxSelectFileSize" (bytes) and "isNeedBroadcast". The picked media, in the order picked, go back
 * as the extra "selectMap" (an ArrayList of OriginalMediaBean): in the result, or, with
 * isNeedBroadcast, in an Intent published on the event queue's "Broadcast" source to the topic
 * reply input card. Without the permission to read the media the picker closes.
 */
public class PgsMomentMediaSelectActivity extends Activity {
    /**
     * Source and target passed to EventQueue.publish when the caller sets isNeedBroadcast instead
     * of waiting for a result.
     */
    private static final String BROADCAST_SOURCE = "Broadcast";

    private static final String BROADCAST_TARGET = "TopicReplyInputCardUploadImage";

    private static final int PERMISSION_REQUEST_CODE = 1;

    private MediaGridAdapter adapter;

    private View doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_media_select);
        doneButton = findViewById(R.id.gdp_media_select_done);
        // Stays disabled until onSelectionChanged reports a count above zero, so an empty
        // selection cannot be sent back.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(view -> finishWithSelection());
        // From API 33 on, reading images needs READ_MEDIA_IMAGES; on older versions
        // READ_EXTERNAL_STORAGE covers it.
        String permission = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {permission}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as a denial and closes
        // the picker.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            finish();
        }
    }

    private void loadMedia() {
        Intent intent = getIntent();
        MediaThumbnailManager manager = MediaThumbnailManager.getInstance();
        // The manager is a singleton, so it is cleared before this picker's list is loaded into
        // it.
        manager.clear();
        manager.getMediaList(this, "all_medias", intent.getStringExtra("mediaType"), null,
            intent.getStringArrayExtra("mimeTyes"));
        adapter = new MediaGridAdapter(this);
        // Without these extras the limits are 9 items and no size cap (Long.MAX_VALUE).
        adapter.setMaxCount(intent.getIntExtra("maxSelectSize", 9));
        adapter.setMaxSize(intent.getLongExtra("maxSelectFileSize", Long.MAX_VALUE));
        adapter.addPlaceholder();
        adapter.loadGroups();
        adapter.setListener(new OnGroupClickListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {
                doneButton.setEnabled(selectedCount > 0);
            }

            @Override
            public void onAlbumClick() {
                chooseAlbum();
            }

            @Override
            public void onItemSelected() {
            }

            @Override
            public void onItemClick(int position) {
            }
        });
        ((GridView) findViewById(R.id.gdp_media_select_grid)).setAdapter(adapter);
    }

    /**
     * Lists the albums; the one chosen replaces all media in the grid.
     */
    private void chooseAlbum() {
        // The dialog's rows are the bucket map's keys in that map's own order. The click index
        // `which` points back into this same array.
        String[] albums = MediaThumbnailManager.getInstance().getBucketMap().keySet().toArray(new String[0]);
        new AlertDialog.Builder(this).setItems(albums, (dialog, which) -> adapter.setCategory(albums[which])).show();
    }

    private void finishWithSelection() {
        // Takes the selected items from the adapter's view cache. Sorting them by their order
        // field restores pick order: orders 3, 1, 2 come out as 1, 2, 3.
        List<SelectedItem> items = new ArrayList<>(adapter.getViewCache().values());
        Collections.sort(items, (first, second) -> first.order - second.order);
        ArrayList<OriginalMediaBean> selected = new ArrayList<>();
        for (SelectedItem item : items) {
            selected.add(item.media);
        }
        Intent data = new Intent();
        data.putExtra("selectMap", selected);
        // When broadcasting, setResult is never called, so the caller's own result is the default
        // RESULT_CANCELED.
        if (getIntent().getBooleanExtra("isNeedBroadcast", false)) {
            EventBus.getInstance().getEventQueue().publish(BROADCAST_SOURCE, data, BROADCAST_TARGET);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
