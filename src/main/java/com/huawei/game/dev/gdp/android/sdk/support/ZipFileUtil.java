/*
 * Packs a file or a directory tree into a zip archive at a given path, and offers helpers to close
 * streams quietly and delete trees. zipFile removes any existing target, opens a file, buffer and
 * zip stream chain, and lets addToZip walk the source depth-first. Each regular file becomes an
 * entry named relative to the source. Errors are logged rather than thrown.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipFileUtil {
    public static File zipFile(String sourcePath, String zipFilePath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(zipFilePath)) {
            return null;
        }
        // Returned even when opening the output failed, so callers should check that the file
        // exists, not only that it is non-null.
        File zipFileTemp = null;
        ZipOutputStream zipOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File zipSourceFileTemp = new File(sourcePath);
            zipFileTemp = new File(zipFilePath);
            if (zipFileTemp.exists()) {
                deleteRecursively(zipFileTemp);
            }
            fileOutputStream = new FileOutputStream(zipFileTemp);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1048576);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            addToZip(zipSourceFileTemp, zipSourceFileTemp, zipOutputStream);
        } catch (FileNotFoundException e) {
            Log2.debug("LogFileUtil", "getZipFile, FileNotFoundException");
        } finally {
            // The zip stream is closed first so its trailing data passes through the buffer to the
            // file. Closing it also closes the inner streams, so the two later closes act on
            // streams that are already closed.
            closeQuietly(zipOutputStream);
            closeQuietly(bufferedOutputStream);
            closeQuietly(fileOutputStream);
        }
        return zipFileTemp;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                Log2.error("LogFileUtil", "Closeable exception", ioe);
            }
        }
    }

    // Adds a file, or every non-zip entry of a directory recursively, to the archive. Entries are
    // named by their path below the source directory, or by the file name for a single file.
    private static void addToZip(File source, File recordFile, ZipOutputStream zipOutputStream) {
        int i = 0;
        File tmpFile;
        if (recordFile.isDirectory()) {
            File[] files = recordFile.listFiles();
            if (files != null) {
                int length = files.length;
                while (i < length) {
                    tmpFile = files[i];
                    // Names ending in .zip are skipped, so an archive placed inside the source
                    // directory is not added to itself.
                    if (tmpFile.exists() && !tmpFile.getName().endsWith(".zip")) {
                        addToZip(source, tmpFile, zipOutputStream);
                    }
                    i++;
                }
                return;
            }
            // A directory whose listing fails contributes nothing to the archive.
            return;
        }
        byte[] indexBytes = new byte[1048576];
        FileInputStream fis = null;
        InputStream bis = null;
        try {
            fis = new FileInputStream(recordFile);
            bis = new BufferedInputStream(fis, 1048576);
            // For source /a and file /a/b/c.txt, the entry is b/c.txt. When the source is the file
            // itself, the relative path is empty, so the bare file name is used.
            String entryName = source.toURI().relativize(recordFile.toURI()).getPath();
            zipOutputStream.putNextEntry(new ZipEntry(entryName.isEmpty() ? recordFile.getName() : entryName));
            while (true) {
                int tempCount = bis.read(indexBytes);
                if (tempCount == -1) {
                    break;
                }
                zipOutputStream.write(indexBytes, 0, tempCount);
            }
            zipOutputStream.flush();
            zipOutputStream.closeEntry();
        } catch (Exception e) {
            Log2.info("LogFileUtil", "zipFile, Exception:" + e.toString());
        } finally {
            closeQuietly(bis);
            closeQuietly(fis);
        }
    }

    /**
     * Returns true when there is nothing to delete. Results of deleting children are ignored; the
     * answer is whether the root itself was deleted, which fails if any child remains.
     */
    public static boolean deleteRecursively(File root) {
        if (root == null || !root.exists()) {
            return true;
        }
        if (root.isFile()) {
            return root.delete();
        }
        File[] files = root.listFiles();
        if (files != null && files.length > 0) {
            for (File zipedFile : files) {
                deleteRecursively(zipedFile);
            }
        }
        return root.delete();
    }
}
