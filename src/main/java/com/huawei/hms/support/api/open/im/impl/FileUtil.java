/*
 * Singleton file helper for upload and download paths. It opens plain paths, file: uris and
 * content: uris as streams, copies between them, and builds temporary or private paths under the
 * app cache directory. copyToTempDisk and copyToUriDisk share the private open, create and copy
 * steps. isSharePermitPath relies on isPathTraversed to accept only targets inside the app's
 * files, cache or external files directories. The two copy methods log failures and report them as
 * "" or 0.
 */
package com.huawei.hms.support.api.open.im.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.hms.support.api.open.im.util.SecureRandomFactory;
import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传下载用的文件工具: 路径、file:与content: uri
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";

    private static final FileUtil INSTANCE = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * content: uris go through the ContentResolver, and a null stream becomes an IOException.
     * file: uris use their decoded path. Anything else is treated as a plain file path.
     */
    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith("content:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            return in;
        }
        return new FileInputStream(uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri);
    }

    /**
     * Same scheme handling as open. For paths, FileOutputStream creates or truncates the file, and
     * the parent directory must already exist.
     */
    private static OutputStream create(Context context, String uri) throws IOException {
        if (uri.startsWith("content:")) {
            OutputStream out = context.getContentResolver().openOutputStream(Uri.parse(uri));
            if (out == null) {
                throw new IOException("no stream for " + uri);
            }
            return out;
        }
        return new FileOutputStream(uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri);
    }

    /**
     * Makes sure dir exists before create opens a file inside it; an existing directory is fine.
     */
    private static String mkdirs(File dir, File file) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return file.getPath();
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        long total = 0;
        byte[] buffer = new byte[8192];
        // Reads until end of stream and returns the bytes written. For example, reads of 8192,
        // 8192 and 3616 bytes total 20000.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * 把uri指向的文件以原文件名复制到应用缓存下的临时目录, 返回副本路径, 失败时返回""
     */
    public String copyToTempDisk(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String name = new File(Uri.parse(uri).getPath() == null ? uri : Uri.parse(uri).getPath()).getName();
        // A random directory per call keeps copies of same-named files apart.
        File dir = new File(context.getCacheDir(), "im_upload_" + SecureRandomFactory.getSecureRandom().nextInt(
            Integer.MAX_VALUE));
        File temp = new File(dir, name);
        // The source is opened first, so an unreadable source never reaches directory creation;
        // both streams close when the block exits.
        try (InputStream in = open(context, uri); OutputStream out = create(context, mkdirs(dir, temp))) {
            copy(in, out);
            return temp.getPath();
        } catch (IOException | RuntimeException e) {
            HMSLog.e(TAG, "copyToTempDisk failed: " + e.getMessage());
            // Drops a partly written copy, so a path is returned only after a full copy.
            temp.delete();
            return "";
        }
    }

    /**
     * Lowercases the extension before lookup, so photo.JPG gives image/jpeg. A missing or unknown
     * extension gives application/octet-stream.
     */
    public String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = TextUtils.isEmpty(extension) ? null
            : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    public String generateTempFilePath(Context context, String dir) {
        // Only builds the path "temp" plus a random non-negative int inside dir; no file is
        // created.
        return new File(dir, "temp" + SecureRandomFactory.getSecureRandom().nextInt(Integer.MAX_VALUE)).getPath();
    }

    /**
     * 下载目标是否允许: content uri, 或应用自己的文件/缓存/外部文件目录下的路径
     */
    public boolean isSharePermitPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("content:")) {
            return true;
        }
        // getExternalFilesDir can return null when external storage is unavailable, which is why
        // null roots are skipped.
        File[] roots = {context.getFilesDir(), context.getCacheDir(), context.getExternalFilesDir(null)};
        for (File root : roots) {
            // The dummy child "x" works because isPathTraversed compares against base's parent, so
            // this asks whether path lies under root. For example, with root /data/app/cache,
            // /data/app/cache/a.jpg passes and /data/app/cache/../other/a.jpg fails.
            if (root != null && !isPathTraversed(new File(root, "x").getPath(), new File(path).getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 底层下载写入的私有临时路径
     */
    public String getDownloadFilePath(Context context, String path) {
        // Keeps only path's file name, prefixed with im_download_ under the cache directory, so
        // any directories in path are dropped.
        return new File(context.getCacheDir(), "im_download_" + new File(path).getName()).getPath();
    }

    public void deleteOnExit(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).deleteOnExit();
        }
    }

    /**
     * 把路径中的文件名换成name; name为空或含路径时返回""
     */
    public String replaceFileName(String path, String name) {
        // Rejecting "/" keeps the new name in the original parent. For example, ("/a/b.txt",
        // "c.txt") gives "/a/c.txt", and a bare file name as path yields just name.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name) || name.contains("/")) {
            return "";
        }
        return new File(new File(path).getParentFile(), name).getPath();
    }

    /**
     * candidate是否跑出base所在目录
     */
    public boolean isPathTraversed(String base, String candidate) {
        try {
            // Both sides are canonicalized, so ".." segments and symlinks are resolved before
            // comparing.
            String dir = new File(base).getCanonicalFile().getParent();
            String target = new File(candidate).getCanonicalPath();
            // The appended separator keeps sibling prefixes out; a base dir of /data/cache does
            // not admit /data/cache2/f. A base with no parent counts as traversed.
            return dir == null || !target.startsWith(dir + File.separator);
        } catch (IOException e) {
            // A failure to canonicalize is treated as traversed.
            return true;
        }
    }

    /**
     * 把src复制到dst(路径或content uri), 返回复制的字节数, 失败时为0
     */
    public long copyToUriDisk(Context context, String src, String dst) {
        try (InputStream in = open(context, src); OutputStream out = create(context, dst)) {
            // 0 is returned both on failure and for an empty source, so 0 alone does not tell them
            // apart.
            return copy(in, out);
        } catch (IOException | RuntimeException e) {
            HMSLog.e(TAG, "copyToUriDisk failed: " + e.getMessage());
            return 0;
        }
    }

    public void deleteSingleFileSafe(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only regular files are deleted; directories and missing paths are left alone.
            if (file.isFile() && !file.delete()) {
                HMSLog.w(TAG, "delete failed");
            }
        }
    }

    public String getFileSize(String path) {
        // Reports the length as decimal text; File.length gives 0 for a missing file.
        return String.valueOf(new File(path).length());
    }
}
