/*
 * Computes a lowercase hex digest of a file's contents for any MessageDigest algorithm name.
 * getHashSha256 calls getMessageDigest, which streams the file through updateDigest in 1024-byte
 * chunks, and then encodeHex turns each digest byte into two hex characters. The algorithm
 * argument, not the method name, decides which hash is used.
 */
package com.huawei.game.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class DigestUtils {
    public static final int STREAM_BUFFER_LENGTH = 1024;

    public static final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static char[] encodeHex(byte[] data) {
        int l = data.length;
        // Two characters per byte, so a 32-byte SHA-256 digest becomes 64 characters.
        char[] out = new char[l << 1];
        encodeHex(data, 0, data.length, out, 0);
        return out;
    }

    /**
     * 获取HashSha256值
     *
     * @param importFile 待导入的文件
     * @param algorithm 摘要算法
     * @return HashSha256值
     */
    public static String getHashSha256(File importFile, String algorithm) throws IOException {
        MessageDigest messageDigest = getMessageDigest(importFile, algorithm);
        String hashsum = new String(encodeHex(messageDigest.digest()));
        return hashsum;
    }

    /**
     * Encodes dataLength bytes starting at data[i] into outHexData from index stuLength, so the
     * caller must leave room for 2 * dataLength characters.
     */
    public static void encodeHex(byte[] data, int i, int dataLength, char[] outHexData, int stuLength) {
        for (int j = i; j < i + dataLength; ++j) {
            // Masking before the shift avoids sign extension: byte 0xA7 (-89) gives 240 & -89 =
            // 0xA0, and >>> 4 gives 10, so 'a'; then 15 & -89 = 7, so '7'.
            outHexData[stuLength++] = DIGITS_LOWER[(240 & data[j]) >>> 4];
            outHexData[stuLength++] = DIGITS_LOWER[15 & data[j]];
        }

    }

    public static MessageDigest getMessageDigest(File importFile, String algorithm) throws IOException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is rethrown as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }

        try (BufferedInputStream inputStream = new BufferedInputStream(
                new FileInputStream(importFile))) {
            return updateDigest(messageDigest, inputStream);
        }
    }

    public static MessageDigest updateDigest(MessageDigest messageDigest, BufferedInputStream inputStream) throws IOException {
        byte[] buffer = new byte[STREAM_BUFFER_LENGTH];

        // Reads until read returns -1 and feeds only the bytesRead bytes that were filled, so a
        // short final chunk is hashed correctly.
        for (int bytesRead = inputStream.read(buffer, 0, STREAM_BUFFER_LENGTH); bytesRead > -1; bytesRead = inputStream.read(buffer, 0, STREAM_BUFFER_LENGTH)) {
            messageDigest.update(buffer, 0, bytesRead);
        }

        return messageDigest;
    }
}
