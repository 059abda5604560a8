/*
 * Forwards the forum's entry intent to a screen. It reads a JumpProtocol from the "_protocol"
 * extra and looks up its activity name in SCREENS to get a class name. It then starts that class
 * with the same protocol, and finishes itself in every case.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The forum's entry: reads the jump protocol it is started with and opens the screen it names,
 * handing the protocol on.
 */
public class PgsMomentMainActivity extends Activity {
    private static final String PROTOCOL_KEY = "_protocol";

    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        String prefix = "com.huawei.game.dev.gdp.android.sdk.forum.activity.";
        SCREENS.put("pgs_moment_plate_detail_activity", prefix + "PgsMomentPlateDetailActivity");
        SCREENS.put("pgs_moment_topic_detail_activity", prefix + "PgsMomentTopicDetailActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable protocol = getIntent().getSerializableExtra(PROTOCOL_KEY);
        // A missing extra, an extra of another type, or a name not in SCREENS all leave screen
        // null, so nothing is started.
        String screen = protocol instanceof JumpProtocol
            ? SCREENS.get(((JumpProtocol) protocol).getActivityName()) : null;
        if (screen == null) {
            Log2.info("PgsMomentMainActivity", "unknown jump protocol.");
        } else {
            Intent intent = new Intent().setClassName(this, screen);
            intent.putExtra(PROTOCOL_KEY, protocol);
            startActivity(intent);
        }
        // Runs on both branches, so this activity never stays on screen.
        finish();
    }
}
