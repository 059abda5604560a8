/*
 * Stand-in for the platform core service's Base64 helper (com.huawei.hms.support.log.common), not served:
 * encodes with android.util.Base64, no line breaks.
 */
package com.huawei.hms.support.log.common;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
