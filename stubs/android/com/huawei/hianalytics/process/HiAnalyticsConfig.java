/*
 * Stand-in for the maker's analytics SDK (com.huawei.hianalytics), which is not served: the settings of
 * one reporting channel (its collector URL).
 */
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    final String collectUrl;

    private HiAnalyticsConfig(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    public static class Builder {
        private String collectUrl;

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(collectUrl);
        }
    }
}
