/*
 * Exposes one static VideoPlayerDelegate and forwards status queries to it. Each query falls back
 * to null or false while no delegate is held, so callers need no null check.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

public class VideoDelegate {
    /**
     * Marked volatile so that a delegate written on one thread is seen by readers on other
     * threads.
     */
    private static volatile VideoPlayerDelegate delegate;

    public static VideoPlayerDelegate getDelegate() {
        return delegate;
    }

    public static String getDelegateId() {
        if (delegate != null) {
            return delegate.getId();
        }
        return null;
    }

    public static boolean isDelegateReady() {
        if (delegate != null) {
            return delegate.isReady();
        }
        return false;
    }

    public static boolean isDelegatePaused() {
        if (delegate != null) {
            return delegate.isPaused();
        }
        return false;
    }

    public static boolean isDelegateMuted() {
        if (delegate != null) {
            return delegate.isMuted();
        }
        return false;
    }
}
