package com.huawei.game.dev.gdp.android.sdk.video.api;

public class VideoDelegate {
    /**
     * volatile, so a thread reading the delegate sees the latest assigned value.
     */
    private static volatile VideoPlayerDelegate delegate;

    public static VideoPlayerDelegate getDelegate() {
        return delegate;
    }

    public static String getDelegateId() {
        if (delegate != null) {
            delegate.getId();
        }
        return null;
    }

    public static boolean isDelegateReady() {
        if (delegate != null) {
            delegate.isReady();
        }
        return false;
    }

    public static boolean isDelegatePaused() {
        if (delegate != null) {
            delegate.isPaused();
        }
        return false;
    }

    public static boolean isDelegateMuted() {
        if (delegate != null) {
            delegate.isMuted();
        }
        return false;
    }
}
