/*
 * Prepares a randomly named temporary file for a download in a directory the caller supplies, then
 * renames it to the name the server returns and reports the result as a content URI. buildFilePath
 * runs first. It writes the temp file's content URI into the download parameters, grants another
 * package read and write access to it, and returns the plain path. responseDownloadResult later
 * receives that path with the server response and passes it to replaceFile, which reports through
 * the callback. Both URIs come from the same FileProvider authority, so that provider must cover
 * the storage directory.
 */
package com.huawei.hms.support.api.open.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.callback.DownloadCallback;
import com.huawei.hms.support.api.open.im.entity.im.req.DownloadFileParam;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.impl.FileUtil;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.open.api.chatmanager.module.response.IMDownloadFileResp;

import java.io.File;
import java.util.Locale;
import java.util.Random;

/**
 * 下载文件的帮助类
 *
 */
public final class DownloadFileHelper {
    /**
     * Directory and name are joined with a separator, so the temp file lies in the storage path. For
     * example, "/data/dl" and 42 give "/data/dl/temp42.jpg", and a negative long gives
     * "temp-42.jpg".
     */
    private static final String FORMAT_TEMP_JPG = "%s/temp%d.jpg";

    /**
     * Appended to the app's package name to form the FileProvider authority; it must match a
     * provider declared for this app, or getUriForFile throws.
     */
    private static final String SUFFIX_FILE_PROVIDER = ".fileprovider";

    /**
     * Package that receives the read/write URI grant for the temp file.
     */
    private static final String PACKAGE_HUAWEI_ID = "com.huawei.hwid";

    private static final String TAG = "DownloadFileHelper";

    /**
     * 构造方法
     */
    private DownloadFileHelper() {
    }

    /**
     * 构建随机命名的临时文件路径，并将其文件URI写入下载参数
     *
     * @param context       context
     * @param downloadParam downloadParam
     * @return 临时文件路径,由调用者保证输入不为空
     */
    public static String buildFilePath(DownloadFileParam downloadParam, Context context) throws IMException {
        String tempFilePath = downloadParam.getStoragePath();

        // An empty or null storage path skips all setup: that value is returned unchanged and the
        // download parameter's file path is left untouched.
        if (!TextUtils.isEmpty(tempFilePath)) {
            File dirFile = new File(tempFilePath);
            // A path that is missing or names a regular file is rejected before any URI is built
            // or granted.
            if (!dirFile.isDirectory()) {
                throw new IMException(ErrorCode.FILE_URI_UN_VALID);
            }

            Random secureRandom = SecureRandomFactory.getSecureRandom();
            // The random long may be negative, so the name can contain a minus sign; only the
            // directory part comes from the caller.
            tempFilePath = String.format(Locale.getDefault(), FORMAT_TEMP_JPG, tempFilePath, secureRandom.nextLong());

            File tempFile = new File(tempFilePath);
            Uri tempFileUri = FileProvider
                    .getUriForFile(context, context.getPackageName() + SUFFIX_FILE_PROVIDER, tempFile);
            // The grant is needed because the other package writes into this app's file through
            // the content URI, not the raw path.
            context.grantUriPermission(PACKAGE_HUAWEI_ID, tempFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The parameter carries the content URI string, while the caller keeps the raw path to
            // pass later to responseDownloadResult.
            downloadParam.setFilePath(tempFileUri.toString());
        }
        return tempFilePath;
    }

    /**
     * 根据文件下载路径,替换原来文件名称
     *
     * @param callback callback
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param context  context
     */
    private static void replaceFile(DownloadCallback callback, String filePath, String fileName, Context context) {
        // The server-supplied name replaces the temp file's name in the same path; the result is
        // checked before anything on disk is touched.
        String downloadFilePath = FileUtil.getInstance().replaceFileName(filePath, fileName);
        if (TextUtils.isEmpty(downloadFilePath)
                || FileUtil.getInstance().isPathTraversed(filePath, downloadFilePath)) {
            HMSLog.e(TAG, "fileName is invalid. ");
            ErrorCode errorCode = ErrorCode.FILE_URI_UN_VALID;
            callback.onFailed(errorCode.getCode(), errorCode.getMessage());
            return;
        }
        File tempDownloadFile = new File(filePath);

        // Clears any file already at the target path, so a repeated download of the same name
        // replaces the old copy.
        FileUtil.getInstance().deleteSingleFileSafe(downloadFilePath);
        File newDownloadFile = new File(downloadFilePath);

        // On a failed rename the temp file keeps its random name, and the caller gets the same
        // error code as for an invalid name.
        if (!tempDownloadFile.renameTo(newDownloadFile)) {
            ErrorCode errorCode = ErrorCode.FILE_URI_UN_VALID;
            callback.onFailed(errorCode.getCode(), errorCode.getMessage());
            return;
        }
        callback.onSuccess(FileProvider.getUriForFile(context, context.getPackageName() + SUFFIX_FILE_PROVIDER,
                newDownloadFile).toString());
    }

    /**
     * 根据服务器返回的 文件路径响应文件下载的结果
     *
     * @param callback     callback
     * @param filePath     文件路径
     * @param downloadResp 下载文件返回结果
     * @param context      context
     */
    public static void responseDownloadResult(DownloadCallback callback, String filePath,
                                              IMDownloadFileResp downloadResp, Context context) {
        // With no temp path there is nothing to rename, so success is reported with an empty
        // string and downloadResp is never read.
        if (TextUtils.isEmpty(filePath)) {
            callback.onSuccess("");
        } else {
            replaceFile(callback, filePath, downloadResp.getFileUri(), context);
        }
    }
}
