/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: reads and writes the app's
 * local files for uploads and downloads: plain paths, file: uris and content: uris (through the resolver).
 */
package com.huawei.hms.support.open.api.common;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.common.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LocalFiles {
    private LocalFiles() {
    }

    private static boolean isContent(String uri) {
        return uri.startsWith("content:");
    }

    private static String path(String uri) {
        return uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
    }

    public static String name(Context context, String uri) {
        return uri == null ? null : isContent(uri) ? Uri.parse(uri).getLastPathSegment() : new File(path(uri)).getName();
    }

    public static byte[] read(Context context, String uri) throws ApiException {
        if (uri == null || uri.isEmpty()) {
            throw new ApiException(ImEngine.INVALID_PARAM, "invalid param. file uri is empty");
        }
        try (InputStream in = isContent(uri) ? context.getContentResolver().openInputStream(Uri.parse(uri))
            : new FileInputStream(path(uri))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            throw new ApiException(ImEngine.INVALID_PARAM, "cannot read " + uri + ": " + e.getMessage());
        }
    }

    public static void write(Context context, String uri, byte[] data) throws ApiException {
        if (uri == null || uri.isEmpty()) {
            throw new ApiException(ImEngine.INVALID_PARAM, "invalid param. file path is empty");
        }
        try (OutputStream out = isContent(uri) ? context.getContentResolver().openOutputStream(Uri.parse(uri))
            : new FileOutputStream(path(uri))) {
            out.write(data);
        } catch (IOException | RuntimeException e) {
            throw new ApiException(ImEngine.INVALID_PARAM, "cannot write " + uri + ": " + e.getMessage());
        }
    }
}
