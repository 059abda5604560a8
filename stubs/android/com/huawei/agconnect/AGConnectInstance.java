/*
 * Stand-in for the maker's app gallery connect core (com.huawei.agconnect), which is not served: the one
 * instance and its options.
 */
package com.huawei.agconnect;

public final class AGConnectInstance {
    private static final AGConnectInstance INSTANCE = new AGConnectInstance();

    private final AGConnectOptions options = new AGConnectOptions();

    private AGConnectInstance() {
    }

    public static AGConnectInstance getInstance() {
        return INSTANCE;
    }

    public AGConnectOptions getOptions() {
        return options;
    }
}
