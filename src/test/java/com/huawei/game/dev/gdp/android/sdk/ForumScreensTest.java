/*
 * Opens each of the two error screens under Robolectric, taps its back control and checks that the
 * screen is finishing; both layouts use the same back-view id, so one loop covers both screens.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsForumClosedActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsTopicInvalidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    @Test
    public void theClosedForumAndInvalidTopicScreensShowAndGoBack() {
        for (Class<? extends Activity> screen : new Class[] {PgsForumClosedActivity.class, PgsTopicInvalidActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();

            activity.findViewById(R.id.dp_pgs_forum_closed_title_back).performClick();

            // The screen's simple name in the message shows which of the two failed.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
