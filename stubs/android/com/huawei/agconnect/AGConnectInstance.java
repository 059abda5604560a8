/*
 * Stand-in for the app gallery connect core (com.huawei.agconnect), not served: the instance whose options
 * the IM API's APIUtil.getAgcRegionConfig reads. The app's connect config file is not in the project, so
 * every option is unset (null).
 */
package com.huawei.agconnect;

public final class AGConnectInstance {
    private static final AGConnectInstance INSTANCE = new AGConnectInstance();

    private final Options options = new Options();

    public static AGConnectInstance getInstance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return options;
    }

    public static final class Options {
        public String getString(String key) {
            return null;
        }
    }
}
