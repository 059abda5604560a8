package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * The forum's server addresses, taken from the GRS urls once {@link GlobalConfig#init} has run.
 */
public final class ForumUrls {
    /**
     * Forum actions, agreement and sign-in requests.
     */
    public static final String SERVER_URL = GlobalConfig.getGrsUrl("JFAS");

    /**
     * Account checks (adult check).
     */
    public static final String url = GlobalConfig.getGrsUrl("JFAS");

    /**
     * Page info of the game's forum.
     */
    public static final String PAGE_SERVICE_URL = GlobalConfig.getGrsUrl("GXES");

    public static final String GAMEBOX_WEB_URL = GlobalConfig.getGrsUrl("WEB");

    private ForumUrls() {
    }
}
