/*
 * Generates stanza ids: 32 random characters drawn from a 72-character alphabet, followed by the
 * current epoch milliseconds in decimal. Random bytes come from a per-thread SecureRandom and are
 * mapped one by one onto the alphabet.
 */
package com.huawei.hms.support.api.open.im.util;

import java.security.SecureRandom;

/**
 * new stanza id util
 *
 */
public class StanzaIdUtil {
    /**
     * Each thread gets its own generator from the factory on its first get, so threads never share
     * one instance.
     */
    private static final ThreadLocal<SecureRandom> SECURE_RANDOM = new ThreadLocal<SecureRandom>() {
        @Override
        protected SecureRandom initialValue() {
            return SecureRandomFactory.getSecureRandom();
        }
    };

    private static final char[] NUMBERS_AND_LETTERS = ("0123456789"
            + "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ")
            .toCharArray();

    public static String randomString(int length) {
        // A length of 0 or less returns null, not an empty string.
        if (length < 1) {
            return null;
        }

        byte[] randomBytes = new byte[length];

        SECURE_RANDOM.get().nextBytes(randomBytes);
        char[] randomChars = new char[length];
        for (int i = 0; i < length; i++) {
            randomChars[i] = getPrintableChar(randomBytes[i]);
        }

        return new String(randomChars);
    }

    private static char getPrintableChar(byte value) {
        char[] numbersAndLetters = NUMBERS_AND_LETTERS;
        // Masking turns the signed byte into 0..255 before the modulo; for example, byte -1
        // becomes 255, and 255 % 72 = 39, which is '3'.
        return numbersAndLetters[(value & 0xFF) % numbersAndLetters.length];
    }

    /**
     * 获得stanza id
     *
     * @return stanza id
     */
    public static String newStanzaId() {
        return randomString(32) + System.currentTimeMillis();
    }
}
