/*
 * Maps the card engine's log priorities onto the SDK's log levels.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.Log;

import com.huawei.flexiblelayout.log.LogNode;

/**
 * Sends the card engine's log lines through the SDK's log framework.
 */
public class FlexLogNode implements LogNode {
    @Override
    public void println(int priority, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE:
                Log2.verbose(tag, msg);
                break;
            case Log.DEBUG:
                Log2.debug(tag, msg);
                break;
            case Log.INFO:
                Log2.info(tag, msg);
                break;
            // WARN, ERROR, ASSERT and any unknown priority are all logged at warn level, so errors
            // are not told apart from warnings.
            default:
                Log2.warn(tag, msg);
                break;
        }
    }
}
