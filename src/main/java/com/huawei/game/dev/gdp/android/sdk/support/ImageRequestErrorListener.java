/*
 * Glide RequestListener that only logs. On a failed load it writes the model and a summary of the
 * exception's root causes. Both callbacks return false, so Glide still delivers the failure or the
 * resource to the target as usual.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.OperationCanceledException;
import android.util.AndroidRuntimeException;
import android.view.InflateException;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ImageRequestErrorListener implements RequestListener {
    private static HashMap<Class, String> exceptionCodes = new HashMap<>();

    static {
        exceptionCodes.put(IndexOutOfBoundsException.class, "101");
        exceptionCodes.put(ActivityNotFoundException.class, "102");
        exceptionCodes.put(UnsatisfiedLinkError.class, "103");
        exceptionCodes.put(IllegalArgumentException.class, "104");
        exceptionCodes.put(NullPointerException.class, "105");
        exceptionCodes.put(ClassNotFoundException.class, "106");
        exceptionCodes.put(ArrayIndexOutOfBoundsException.class, "107");
        exceptionCodes.put(Resources.NotFoundException.class, "108");
        exceptionCodes.put(InflateException.class, "109");
        exceptionCodes.put(ClassCastException.class, "110");
        exceptionCodes.put(SQLException.class, "111");
        exceptionCodes.put(OperationCanceledException.class, "112");
        exceptionCodes.put(AndroidRuntimeException.class, "113");
        exceptionCodes.put(IOException.class, "114");
    }

    /**
     * Returns an empty string for a null exception or when there are no causes. Otherwise it
     * writes a cause count, then each cause's class name on its own line. Example: causes
     * [IOException, null] give "There were 2 causes:" and one line "java.io.IOException", because
     * the count includes the null entry but the loop skips it.
     */
    public static String getErrorMessage(GlideException exception) {
        if (exception == null) {
            return "";
        }
        List<Throwable> causes = exception.getCauses();
        if (causes == null || causes.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("There were ").append(causes.size()).append(" causes:");
        for (Throwable cause : causes) {
            if (cause != null) {
                sb.append('\n').append(cause.getClass().getName());
            }
        }
        return sb.toString();
    }

    /**
     * A null exception still logs, with an empty cause summary.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target target, boolean isFirstResource) {
        Log2.info("ImageRequest", "ImageRequest onException: " + (getErrorMessage(e) + " , model : " + model));
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
            Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
