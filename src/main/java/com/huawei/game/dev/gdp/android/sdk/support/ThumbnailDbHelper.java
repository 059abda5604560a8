/*
 * Runs a content-resolver query and turns each cursor row into an OriginalMediaBean. For rotated
 * items it swaps width and height, and for images with a zero dimension it reads the size from the
 * file header. The one shared instance holds no state, so calls are independent. Errors are logged
 * rather than thrown, and the beans collected up to that point are returned.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.ArrayList;

/**
 * Queries original media entries from a content provider.
 */
public final class ThumbnailDbHelper {
    /**
     * Private constructor.
     */
    private ThumbnailDbHelper() {
    }

    /**
     * Get the instance of class {@code ThumbnailDbHelper}.
     *
     * @return the instance
     */
    public static ThumbnailDbHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * query meida store_image
     * @param context context
     * @param uri uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortOrder sortOrder
     * @param type media type
     * @return OriginalMediaBean
     */
    public ArrayList<OriginalMediaBean> queryOriginalMedia(Context context, Uri uri, String[] projection,
        String selection, String[] selectionArgs, String sortOrder, String type) {
        // Returned on every path, so a caller gets an empty or partly filled list instead of an
        // exception.
        ArrayList<OriginalMediaBean> result = new ArrayList<OriginalMediaBean>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            // A null cursor means no rows; the finally block still runs but has nothing to close.
            if (null == cursor) {
                return result;
            }
            while (cursor.moveToNext()) {
                OriginalMediaBean bean = new OriginalMediaBean();
                bean.toBean(cursor);
                // For orientation 90 or 270 the stored size is swapped to match the displayed
                // image; for example a 4000x3000 entry with orientation 90 becomes 3000x4000,
                // while 0 and 180 keep it as stored.
                if (bean.getOrientation_() % 180 != 0) {
                    int w = bean.getWidth_();
                    bean.setWidth_(bean.getHeight_());
                    bean.setHeight_(w);
                }
                // Runs after the swap and only for the "image" type; other media keep a zero
                // dimension as stored.
                if ("image".equals(type) && (0 == bean.getWidth_() || 0 == bean.getHeight_())) {
                    Log2.info("ThumbnailDbHelper", "query , find error width height img.");
                    initImageWidthAndHeight(bean);
                }
                result.add(bean);
            }
        } catch (Exception ex) {
            Log2.error("ThumbnailDbHelper", "query Exception", ex);
        } finally {
            // Closes the cursor on every exit, including the early return and a thrown query; an
            // error from close is logged and not rethrown.
            if (null != cursor) {
                try {
                    cursor.close();
                    cursor = null;
                } catch (Exception ex) {
                    Log2.error("ThumbnailDbHelper", "query Exception", ex);
                }
            }
        }
        return result;
    }

    private void initImageWidthAndHeight(OriginalMediaBean bean) {
        // With no file path the bean keeps its zero width or height.
        if (ImageFormatUtil.isEmpty(bean.get_data_())) {
            Log2.info("ThumbnailDbHelper", "initImageWidthAndHeight bead data empty");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight from the file header without
        // allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.get_data_(), options);
        bean.setWidth_(options.outWidth);
        bean.setHeight_(options.outHeight);
        Log2.verbose("ThumbnailDbHelper",
            "initImageWidthAndHeight :  ; width:" + bean.getWidth_() + " ; height:" + bean.getHeight_());
    }

    /**
     * Contain a single instance of class {@code ThumbnailDbHelper}.
     */
    private static final class InstanceHolder {
        private static final ThumbnailDbHelper INSTANCE = new ThumbnailDbHelper();
    }
}
