/*
 * Host activity for a dialog: it reads a long id from the "dialog_activity_task_id" extra, looks
 * up the ActivityDialogBuilder stored under that id in ObjectRegistry and shows it in an
 * AgDialogFragment. If the intent or the builder is missing, it finishes at once. It registers
 * itself with ActivityCloser on create and removes itself both on finish and on destroy, and on
 * destroy it also drops the registry entry and clears the dialog's weak reference.
 */
package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.game.dev.gdp.android.sdk.support.ActivityCloser;
import com.huawei.game.dev.gdp.android.sdk.support.DialogShowHelper;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ObjectRegistry;

/**
 * dialog 展示父容器
 */
public class DialogActivity extends FragmentActivity {
    /**
     * Stays 0 when the extra is missing or reading it fails, and 0 is then used both for the
     * lookup and for the later remove.
     */
    private long taskId;

    private ActivityDialogBuilder dialogParams;

    private void showDialog() {
        if (dialogParams == null) {
            return;
        }
        AgDialogFragment dialogFragment = new AgDialogFragment();
        dialogFragment.setParams(dialogParams);
        // A builder without a tag is shown under the tag "DialogActivity".
        DialogShowHelper.show(dialogFragment, this,
                TextUtils.isEmpty(dialogParams.tag) ? "DialogActivity" : dialogParams.tag);
    }

    @Override
    public void finish() {
        ActivityCloser.removeActivity(DialogActivity.this);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ActivityCloser.addActivity(DialogActivity.this);
        String message = null;
        Intent intent = getIntent();
        if (intent == null) {
            message = "intent is null";
            Log2.debug("DialogActivity", message);
            finish();
            return;
        } else {
            try {
                taskId = intent.getLongExtra("dialog_activity_task_id", 0L);
            } catch (Exception e) {
                Log2.debug("DialogActivity", "getLongExtra error, e" + e);
            }
            Object obj = ObjectRegistry.getInstance().get(taskId);
            // An entry of any other type is treated as missing, so the activity logs the id and
            // finishes.
            dialogParams = obj instanceof ActivityDialogBuilder ? (ActivityDialogBuilder) obj : null;
            if (dialogParams == null) {
                message = "can not find builder:" + taskId;
                Log2.debug("DialogActivity", message);
                finish();
                return;
            }
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogParams != null && dialogParams.dialogRef != null) {
            // The fragment reference held by the shared builder is cleared so nothing reaches the
            // dead fragment through it.
            dialogParams.dialogRef.clear();
        }
        // Removes the builder from ObjectRegistry; this also happens on the early-finish paths,
        // because onDestroy runs after those finish calls.
        ObjectRegistry.getInstance().remove(taskId);
        ActivityCloser.removeActivity(DialogActivity.this);
    }

}
