/*
 * Hands out a new SecureRandom on every call; no instance is cached or shared.
 */
package com.huawei.hms.support.api.open.im.util;

import java.security.SecureRandom;

/**
 * 安全随机数
 */
public final class SecureRandomFactory {
    private SecureRandomFactory() {
    }

    public static SecureRandom getSecureRandom() {
        return new SecureRandom();
    }
}
