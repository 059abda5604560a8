/*
 * Static helpers for SDK setup. They copy an assets entry into the file system recursively, read
 * the app's version name, and build the log directory path under the app's files directory.
 */
package com.huawei.hms.open.sns;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全量SDK初始化用的工具
 */
public final class Util {
    private static final String TAG = "Util";

    private Util() {
    }

    /**
     * 把assets下的文件或目录复制到dst, 成功返回true
     */
    public static boolean copyAssetsToDst(Context context, String asset, String dst) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(asset);
            // AssetManager.list returns an empty array for a plain file. So an entry with children
            // is copied as a directory, and anything else, including an empty asset directory,
            // falls to the file branch.
            if (children != null && children.length > 0) {
                File dir = new File(dst);
                // An existing directory is reused; if mkdirs fails on a missing one, the copy
                // stops.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return false;
                }
                for (String child : children) {
                    // Stops at the first child that fails and leaves any files already copied in
                    // place.
                    if (!copyAssetsToDst(context, asset + "/" + child, dst + File.separator + child)) {
                        return false;
                    }
                }
                return true;
            }
            // Try-with-resources closes both streams even when a read or write throws.
            // FileOutputStream overwrites any file already at dst.
            try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop through the n > 0
                // test.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            // IOException from list, open, read or write ends up here and is logged, and the
            // method returns false.
            HMSLog.e(TAG, "copy asset " + asset + " failed: " + e.getMessage());
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, so null is mapped to the same empty string returned for a
            // missing package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLogPath(Context context) {
        // Only builds the path; the directory is not created here.
        return new File(context.getFilesDir(), "log").getPath();
    }
}
