/*
 * Stand-in for the maker's real-time voice SDK (com.huawei.rtc), which is not served: selects the SDK's
 * server environment, which the stand-in only records.
 */
package com.huawei.rtc.internal;

public final class HRTCEngineImpl {
    private static final HRTCEngineImpl INSTANCE = new HRTCEngineImpl();

    private volatile String environment = "";

    public static HRTCEngineImpl getInstance() {
        return INSTANCE;
    }

    public void testConfig(String environment) {
        this.environment = environment;
    }
}
