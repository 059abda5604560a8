/*
 * Prepares picked images for forum upload by copying them into per-comment folders under the app's
 * files directory and filling in their metadata. pretreatImage drives the work: copyImageToDir
 * picks a folder from the publish and update flags, detects the image type from the file's first
 * bytes, copies the file as <uuid><suffix> and records the path, length and extension.
 * computeFileHashes then hashes that copy. deleteFilesAsync removes a publish or comment folder on
 * one background thread. Every path helper builds on getForumBaseDir, so AppContextHolder must
 * already hold a context.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadImageUtil {
    // leading bytes of a file (hex) mapped to the image format
    private static final HashMap<String, String> magicToExtension = new HashMap<String, String>() {
        {
            put("FFD8FF", "jpeg");
            put("89504E47", "png");
            put("47494638", "gif");
            put("524946", "webp");
        }
    };

    /**
     * Maps a detected extension to the suffix of the copied file. Anything not listed becomes
     * ".jpg" in getSuffixForExtension.
     */
    private static final HashMap<String, String> extensionToSuffix = new HashMap<String, String>() {
        {
            put("jpg", ".jpg");
            put("jpeg", ".jpeg");
            put("png", ".png");
            put("webp", ".webp");
            put("gif", ".gif");
        }
    };

    /**
     * A single thread, so deletions run one at a time in the order they were submitted.
     */
    private static ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /**
     * Example result: <filesDir>/forum/, to which callers append paths such as "publish/42".
     */
    private static String getForumBaseDir() {
        return AppContextHolder.getInstance().getContext().getApplicationContext().getFilesDir().getAbsolutePath()
            + "/forum/";
    }

    /**
     * Reads up to the first four bytes as hex. Returns null when the file cannot be opened or is
     * empty.
     */
    private static String readFileHeader(String path) {
        FileInputStream fis = null;
        String fileHeader = null;
        try {
            fis = new FileInputStream(path);
            byte[] header = new byte[4];
            if (-1 != fis.read(header, 0, 4)) {
                fileHeader = FileUtils2.bytesToHexString(header);
            }
        } catch (Exception e) {
            Log2.info("UploadImageUtil", "getFileHeader error");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log2.verbose("UploadImageUtil", "is close error,ignore");
                }
            }
        }
        return fileHeader;
    }

    /**
     * An unknown or null extension falls through to ".jpg".
     */
    private static String getSuffixForExtension(String extension) {
        for (Map.Entry<String, String> item : extensionToSuffix.entrySet()) {
            if (item.getKey().equals(extension)) {
                return item.getValue();
            }
        }
        return ".jpg";
    }

    /**
     * Starts from "jpg". A JPEG-signature file whose path ends in "jpg" is reported as "jpg", not
     * "jpeg". For example, "/sdcard/a.JPG" gives "jpg" and a ".jpg" copy, while "/sdcard/a.jpeg"
     * gives "jpeg" and a ".jpeg" copy.
     */
    private static String detectImageExtension(String filePath) {
        String finalExtension = "jpg";
        String fileHeader = readFileHeader(filePath);
        if (ImageHeaderUtil.isGifHeader(fileHeader)) {
            return finalExtension;
        }
        for (Map.Entry<String, String> item : magicToExtension.entrySet()) {
            if (fileHeader.toUpperCase(Locale.US).startsWith(item.getKey())) {
                String suffix = item.getValue();
                if ("jpeg".equals(suffix) && filePath.toLowerCase(Locale.US).endsWith("jpg")) {
                    suffix = "jpg";
                }
                finalExtension = suffix;
                break;
            }
        }
        return finalExtension;
    }

    public static String getCommentDir(String commentId) {
        return getForumBaseDir() + "comment/" + commentId;
    }

    private static String getPublishOrCommentDir(boolean isPublish, String commentId) {
        return isPublish ? getPublishDir(commentId) : getCommentDir(commentId);
    }

    public static String getUpdateDir(boolean isPublish, String commentId) {
        return isPublish ? getUpdatePublishDir(commentId) : getUpdateCommentDir(commentId);
    }

    /**
     * Removes only the publish or comment folder, never the update folders. Exceptions are logged
     * and swallowed.
     */
    private static void deleteUploadFiles(boolean isPublish, String commentId) {
        try {
            FileUtils2.deleteRecursively(
                new File(isPublish ? getPublishDir(commentId) : getCommentDir(commentId)));
        } catch (Exception e) {
            Log2.debug("UploadImageUtil", "deleteFiles exception");
        }
    }

    /**
     * Hashes the copy at forumPath, so it must run after copyImageToDir has set that path. A null
     * hash is stored as "", and all hex is stored in lower case.
     */
    private static void computeFileHashes(UploadImageData uploadImageData) {
        String md5 = FileUtils2.hashFile(uploadImageData.getForumPath(), "MD5");
        if (md5 == null) {
            md5 = "";
        }
        uploadImageData.setHashMD5(md5.toLowerCase(Locale.US));
        String sha256 = FileUtils2.hashFile(uploadImageData.getForumPath(), "SHA-256");
        if (sha256 == null) {
            sha256 = "";
        }
        uploadImageData.setHashSha256(sha256.toLowerCase(Locale.US));
    }

    /**
     * Returns true only when the copy succeeds. Any exception from the copy or the hashing returns
     * false.
     */
    public static boolean pretreatImage(UploadImageData uploadImageData, boolean isPublish,
        String commentId) {
        if (uploadImageData == null) {
            Log2.debug("UploadImageUtil", "uploadImageData == null");
            return false;
        }
        try {
            if (copyImageToDir(uploadImageData, isPublish, commentId)) {
                computeFileHashes(uploadImageData);
                return true;
            }
            return false;
        } catch (Exception e) {
            Log2.debug("UploadImageUtil", "pretreatmentImage exception");
            return false;
        }
    }

    /**
     * Returns at once; the deletion runs later on ioExecutor.
     */
    public static void deleteFilesAsync(final boolean isPublish, final String commentId) {
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deleteUploadFiles(isPublish, commentId);
            }
        });
    }

    private static boolean copyImageToDir(UploadImageData uploadImageData, boolean isPublish,
        String commentId) {
        if (uploadImageData == null) {
            Log2.debug("UploadImageUtil", "uploadImageData == null");
            return false;
        }
        boolean isUpdate = uploadImageData.isUpdate();
        String createPath =
            isUpdate ? getUpdateDir(isPublish, commentId) : getPublishOrCommentDir(isPublish,
                commentId);
        File filePath = new File(createPath);
        // An existing folder is reused. mkdirs also creates any missing parent folders.
        if (!filePath.exists() && !filePath.mkdirs()) {
            Log2.debug("UploadImageUtil", "Fail to create path");
            return false;
        }
        // The type is detected from the source file, not from the copy.
        String extension = detectImageExtension(uploadImageData.getAbsolutePath());
        File originFile = new File(uploadImageData.getAbsolutePath());
        String descFilePath = (isUpdate ? getUpdateDir(isPublish, commentId)
            : getPublishOrCommentDir(isPublish, commentId))
            + "/"
            + uploadImageData.getUuid() + getSuffixForExtension(extension);

        // Try-with-resources closes both streams even when the copy fails. Data moves in 1 KB
        // chunks.
        try (InputStream is = new BufferedInputStream(new FileInputStream(originFile));
            OutputStream os = new BufferedOutputStream(new FileOutputStream(descFilePath))) {
            byte[] bufferByte = new byte[1024];
            int index = -1;
            while ((index = is.read(bufferByte)) != -1) {
                os.write(bufferByte, 0, index);
            }
            // The metadata is set only after the whole copy finishes. The length recorded is that
            // of the source file.
            uploadImageData.setForumPath(descFilePath);
            uploadImageData.setFileLength(originFile.length());
            uploadImageData.setExtension(extension);
        } catch (Exception e) {
            Log2.debug("UploadImageUtil", "copy image error");
            return false;
        }
        return true;
    }

    public static String getPublishDir(String commentId) {
        // For example, commentId "42" gives <filesDir>/forum/publish/42.
        return getForumBaseDir() + "publish/" + commentId;
    }

    public static String getUpdateCommentDir(String commentId) {
        // The update folders sit beside the plain ones, so deleteUploadFiles does not touch them.
        return getForumBaseDir() + "updatecomment/" + commentId;
    }

    public static String getUpdatePublishDir(String commentId) {
        return getForumBaseDir() + "updatepublish/" + commentId;
    }
}
