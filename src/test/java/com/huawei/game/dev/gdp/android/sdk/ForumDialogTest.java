/*
 * Drives a check-box dialog from its builder to a button press under Robolectric. The builder's
 * show call only starts DialogActivity, so the test builds that activity from the recorded start
 * intent and drains the main looper before any dialog exists. It then checks the message and box
 * text, toggles the box and presses the positive button. Each listener is expected to report into
 * a one-element array, and the dialog is expected to close.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.dialog.impl.CheckBoxDialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumDialogTest {
    @Test
    public void checkBoxDialogShowsItsMessageAndBoxAndReportsTheButton() {
        Application app = RuntimeEnvironment.getApplication();
        // One-element arrays let the lambdas below store results, because captured locals must be
        // effectively final.
        boolean[] checked = {false};
        int[] clicked = {0};
        CheckBoxDialogBuilder builder = new CheckBoxDialogBuilder();
        builder.setMessage("Play over mobile data?");
        builder.setCheckBoxText("Don't ask again");
        builder.setOnCheckedChangeListener((box, isChecked) -> checked[0] = isChecked);
        builder.setButtonListener((activity, dialog, which) -> clicked[0] = which);

        builder.show(app, "video.clickStartPlay");
        // Nothing is shown until this activity is created, so without this step getLatestDialog
        // would find no dialog.
        Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Play over mobile data?",
            ((TextView) dialog.findViewById(R.id.agdialog_checkbox_dlg_content)).getText().toString());
        CheckBox box = dialog.findViewById(R.id.agdialog_checkbox);
        assertEquals("Don't ask again", box.getText().toString());
        box.performClick();
        assertTrue(checked[0]);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
