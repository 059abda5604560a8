package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * Puts the forum's page models back to their start state before the forum opens.
 */
public final class ForumPageState {
    private ForumPageState() {
    }

    public static ForumPageState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void prepare() {
        PgsMomentCache cache = PgsMomentCache.getInstance();
        cache.getViewModel().reset();
        cache.getListModel().clear();
        cache.getDetailModel().reset();
        // The last session's topic and publish flags: a new plate has no list to refresh from them yet.
        cache.getDetailModel().setLoadSuccess(false);
        cache.getDetailModel().setRefreshRequired(false);
        cache.getPostModel().reset();
    }

    private static final class InstanceHolder {
        private static final ForumPageState INSTANCE = new ForumPageState();
    }
}
