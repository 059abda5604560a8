/* Stand-in for the maker's quick-card library (com.huawei.quickcard): the card server address and mode. */
package com.huawei.quickcard.base.grs;

public final class CardServerConfig {
    public interface UrlSupplier {
        String getUrl();
    }

    private static volatile UrlSupplier urlSupplier;

    private CardServerConfig() {
    }

    public static void setUrl(UrlSupplier supplier) {
        urlSupplier = supplier;
    }

    /** The supplier's current answer, or "" when none is set or it answers null. */
    public static String getUrl() {
        String url = urlSupplier == null ? null : urlSupplier.getUrl();
        return url == null ? "" : url;
    }

    /** The card server's mode; with no card server here, it changes nothing. */
    public static void setMode(int newMode) {
    }
}
