// Stand-in for the network kit's media type.
package com.huawei.hms.network.base.common;

public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType get(String value) {
        return new MediaType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
