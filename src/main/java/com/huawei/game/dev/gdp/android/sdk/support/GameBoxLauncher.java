/*
 * Starts the GameBox app with a sub url extra naming the page to show, and logs instead of failing
 * when it cannot be started.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the GameBox app with the page it is to show.
 */
public final class GameBoxLauncher {
    private GameBoxLauncher() {
    }

    public static void launch(Context context, GameBoxJumpParams params) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.huawei.gamebox");
        // The package manager gives null when the package is not installed or has no launcher
        // entry.
        if (intent == null) {
            Log2.info("GameBoxLauncher", "gamebox has no launch entry.");
            return;
        }
        intent.putExtra("subUrl", params.getSubUrl());
        // Needed when the context is not an Activity, since such a context cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log2.debug("GameBoxLauncher", "launch gamebox error: " + e);
        }
    }
}
