package com.huawei.game.common;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.game.common";
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.game.common";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "1.10.2.300";
    public static final String mmeGateWay = "https://mme-gateway.example";
    public static final String agcGateWay = "https://agc-gateway.example";
    public static final String collectUrl = "https://metrics.example:443";
}
