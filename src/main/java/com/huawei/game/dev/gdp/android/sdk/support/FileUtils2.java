/*
 * Collects static file helpers: hashing a file with a MessageDigest, writing bytes as upper- or
 * lower-case hex, loading Properties from the app's assets, closing streams without throwing, and
 * deleting a file tree. The hashing, properties and close helpers catch their I/O and lookup
 * errors and log them through Log2. They then return null, empty or nothing, so callers must check
 * results instead of catching exceptions.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * 文件工具类
 */
public class FileUtils2 {
    /**
     * Hash file string.
     *
     * @param filePath  the file path
     * @param algorithm the algorithm
     * @return the string
     */
    public static String hashFile(String filePath, String algorithm) {
        FileInputStream fileInputStream = null;
        InputStream inputStream = null;
        // result stays null unless the digest runs over at least one byte, so a missing file, an
        // unknown algorithm, a read error and an empty file all return null.
        String result = null;
        try {
            long totalSize = 0;
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            fileInputStream = new FileInputStream(filePath);
            inputStream = new BufferedInputStream(fileInputStream);
            // Reads in 128 KB chunks (131072 bytes), so large files are hashed without being
            // loaded fully into memory.
            byte[] buffer = new byte[128 * 1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
                totalSize += length;
            }
            if (totalSize > 0) {
                byte[] data = messageDigest.digest();
                result = bytesToHex(data);
            }
        } catch (NoSuchAlgorithmException e) {
            Log2.error("FileUtils", "getFileHashData NoSuchAlgorithmException", e);
        } catch (FileNotFoundException e) {
            Log2.debug("FileUtils", "getFileHashData FileNotFoundException");
        } catch (IOException e) {
            Log2.error("FileUtils", "getFileHashData IOException", e);
        } catch (IllegalArgumentException e) {
            Log2.error("FileUtils", "getFileHashData IllegalArgumentException", e);
        } catch (IndexOutOfBoundsException e) {
            Log2.error("FileUtils", "getFileHashData IndexOutOfBoundsException", e);
        } finally {
            // Closing the buffered stream also closes the file stream under it; closing an already
            // closed FileInputStream again does nothing.
            closeQuietly(inputStream);
            closeQuietly(fileInputStream);
        }
        return result;

    }

    /**
     * Writes each byte as two upper-case hex digits, high nibble first. For example 0x3A gives
     * "3A" and -1 gives "FF". The & 0x0f after the shift keeps the index in 0..15 even for
     * negative bytes.
     */
    public static String bytesToHex(byte[] data) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] result = new char[data.length * 2];
        int i = 0;
        for (byte b : data) {
            result[i++] = HEX_DIGITS[(b >>> 4) & 0x0f];
            result[i++] = HEX_DIGITS[b & 0x0f];
        }
        return new String(result);
    }

    /**
     * Load properties properties.
     *
     * @param context        the context
     * @param assetsFileName the assets file name
     * @return the properties
     */
    public static Properties loadProperties(Context context, String assetsFileName) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream. A missing or unreadable asset yields an
        // empty Properties, not null, so callers cannot tell it from an empty file.
        try (InputStream assetInputStream = context.getAssets().open(assetsFileName)) {
            properties.load(assetInputStream);
        } catch (IOException e) {
            Log2.error("FileUtils", "read file failed", e);
        }
        return properties;
    }

    /**
     * Close quietly.
     *
     * @param closeable the closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log2.error("FileUtils", "Closeable exception", e);
            }
        }
    }

    /**
     * Bytes to hex string.
     *
     * @param src the src
     * @return the string
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        String tmpStr = "";
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255, and one-digit results get a
            // leading '0'. So 10 gives "0a" and -1 gives "ff", in lower case unlike bytesToHex.
            tmpStr = Integer.toHexString((int) src[i] & 0xFF);
            if (tmpStr.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(tmpStr);
        }
        return stringBuilder.toString();
    }

    /**
     * Delete recursively boolean.
     *
     * @param readyToDelete the ready to delete
     * @return the boolean
     */
    public static boolean deleteRecursively(@Nullable File readyToDelete) {
        // A null or missing path counts as success. Children are deleted depth-first before their
        // directory. Their own results are not checked, but a non-empty directory cannot be
        // deleted, so the last delete shows whether the whole tree is gone.
        if (readyToDelete == null || !readyToDelete.exists()) {
            return true;
        } else if (readyToDelete.isFile()) {
            return readyToDelete.delete();
        } else {
            File[] files = readyToDelete.listFiles();
            if (files != null) {
                int length = files.length;

                for (int i = 0; i < length; ++i) {
                    File file = files[i];
                    deleteRecursively(file);
                }
            }
        }
        return readyToDelete.delete();
    }
}
