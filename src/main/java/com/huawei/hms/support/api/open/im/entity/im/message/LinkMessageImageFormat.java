/*
 * Checks whether a byte array begins with the JPEG or the PNG head and returns true when either
 * prefix matches.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

/**
 * 链接消息图片格式校验: 仅支持JPEG和PNG
 */
public final class LinkMessageImageFormat {
    private static final byte[] JPEG_HEAD = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};

    private static final byte[] PNG_HEAD = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};

    private LinkMessageImageFormat() {
    }

    public static boolean CheckPicFormat(byte[] data) {
        return startsWith(data, JPEG_HEAD) || startsWith(data, PNG_HEAD);
    }

    private static boolean startsWith(byte[] data, byte[] head) {
        // Null data, or data shorter than a head, cannot match that head, so no index past the end
        // is ever read.
        if (data == null || data.length < head.length) {
            return false;
        }
        for (int i = 0; i < head.length; i++) {
            // Returns at the first byte that differs, so only the head's length is compared.
            if (data[i] != head[i]) {
                return false;
            }
        }
        return true;
    }
}
