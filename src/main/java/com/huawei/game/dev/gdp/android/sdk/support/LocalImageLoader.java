/*
 * Singleton that shows local media in ImageViews. A cache hit is set at once; otherwise an
 * AsyncTask on a lazily created pool loads a MediaStore thumbnail or finds a file path for Glide.
 * Each view holds a TaskBitmapDrawable that points weakly at its current task, so a newer request
 * can cancel the older one and onPostExecute can skip views bound to another task. While paused,
 * new requests wait in a map keyed by view, and started tasks wait on a shared lock until
 * setPaused(false) replays the map and wakes them. Cached bitmaps are stored per key as a list of
 * entries told apart by ImageInfo2.equals.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 展示本地图片的loader
 *
 */
public class LocalImageLoader {
    private static final String TAG = "LocalImageLoader";

    private static final int DEFAULT_THREAD_NUMBER = 6;

    private static final long LRU_CACHE_SIZE = 2 * 1024 * 1024;

    /**
     * Capacity is counted in bytes. sizeOf adds BitmapUtil.getBitmapSize for every entry in a
     * key's list, so a key holding several sizes counts as their total against the 2 MiB limit.
     * Empty or null lists count as 0.
     */
    private static final LruCache<String, List<CacheEntry>> bitmapCache = new LruCache<String, List<CacheEntry>>(
            (int) LRU_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, List<CacheEntry> bitmaps) {
            if (CollectionUtil.isEmpty(bitmaps)) {
                return 0;
            }
            int result = 0;
            for (CacheEntry bitmap : bitmaps) {
                if (bitmap != null && bitmap.bitmap != null) {
                    result = result + BitmapUtil.getBitmapSize(bitmap.bitmap);
                }
            }
            return result;
        }
    };

    /**
     * Guards paused and the wait/notifyAll handshake between loadImage, setPaused and background
     * tasks waiting in doInBackground.
     */
    private final Object lock = new Object();

    private boolean paused = false;

    private ExecutorService executor;

    /**
     * Requests held while paused. It is keyed by view, so a second request for the same view
     * replaces the first.
     */
    private final ArrayMap<ImageView, LoadRequest> requests = new ArrayMap<>();

    private LocalImageLoader() {
    }

    /**
     * Rotates into a new bitmap and recycles the input, so callers must use only the returned
     * bitmap. Zero degrees or a null bitmap returns the argument unchanged.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        if (orientationDegree == 0 || bitmap == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        bitmap.recycle();
        return tempBitmap;
    }

    /**
     * A view whose drawable is not a TaskBitmapDrawable has no task, for example after a cache hit
     * or after the loaded image has replaced the placeholder. The task can also be null once it
     * has been collected.
     */
    private LoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TaskBitmapDrawable) {
                TaskBitmapDrawable TaskBitmapDrawable = (TaskBitmapDrawable) drawable;
                return TaskBitmapDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * 销毁资源，释放线程池和内存缓存
     */
    public void destroy() {
        try {
            Log2.verbose(TAG, "thumbnail destroyCache");
            // Held requests are dropped first, then cached bitmaps are evicted, then the pool is
            // shut down. ensureExecutor builds a new pool on the next load.
            clearRequests();
            bitmapCache.evictAll();
            shutdownExecutor();
        } catch (Exception ex) {
            Log2.error(TAG, "destroy error", ex);
        }
    }

    /**
     * Returns a Bitmap for MediaStore items, a file path String for other items, or null. A
     * MediaStore item needs an imageId of 0 or more.
     */
    private Object getMediaThumbnail(Context context, ImageInfo2 info) {
        if (info == null || (info.fromMediaStore && info.imageId <= -1)) {
            Log2.debug(TAG, "getMediaThumbnail, imageInfo = " + info + ", origId < -1");
            return null;
        }

        int origId = info.imageId;
        int width = info.width;
        int height = info.height;
        Bitmap bitmap = null;
        if (info.fromMediaStore) {
            if ("image".equals(info.mediaType)) {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), origId,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
            } else if ("video".equals(info.mediaType)) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), origId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            if (bitmap != null) {
                // OPTIONS_RECYCLE_INPUT recycles the MediaStore thumbnail and keeps only the
                // center-cropped width-by-height result. That result is then rotated by the stored
                // rotation.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            if (bitmap != null) {
                bitmap = rotateBitmap(bitmap, info.getRotation());
            }
        } else {
            String imagePath = null;
            // An explicit path is used first; otherwise the path is looked up by id. No bitmap is
            // decoded here, because the path goes back to the task and on to Glide.
            if (!TextUtils.isEmpty(info.path)) {
                imagePath = info.path;
            }
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = getImagePath(context, origId, info.mediaType);
            }

            if (!TextUtils.isEmpty(imagePath)) {
                return imagePath;
            } else {
                Log2.debug(TAG, "getImageThumbnail, not create thumbnail, imagePath = " + imagePath + ", origId = "
                        + origId);
            }
        }
        return bitmap;
    }

    private String getImagePath(Context context, int origId, String mediaType) {
        Cursor cursor = null;
        String imagePath = null;
        try {
            // Queries the DATA column of the images or video table by _ID. Any failure is logged
            // and gives null, and the cursor is closed on every path.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            String[] args = new String[]{String.valueOf(origId)};
            if ("video".equals(mediaType)) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.Video.Media.DATA};
            }
            cursor = context.getContentResolver().query(uri, projection, BaseColumns._ID + "=?", args, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The images DATA constant works for video too, because both resolve to the shared
                // MediaColumns column name.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                imagePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            Log2.debug(TAG, "getImagePath, e: " + e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log2.info(TAG, "close cursor error");
                }
            }
        }

        return imagePath;
    }

    /**
     * The path is the key when it is set; otherwise the key is the id as text, so an info with no
     * path and the default id gets "-1". Only a null info gives the empty key that callers reject.
     */
    private String getImageKey(ImageInfo2 info) {
        if (info == null) {
            return "";
        }
        String imageKey = String.valueOf(info.imageId);
        if (!TextUtils.isEmpty(info.path)) {
            imageKey = info.path;
        }
        return imageKey;
    }

    /**
     * Synchronized on the loader instance, the same monitor used by putRequest, executeLoad,
     * shutdownExecutor and resumeRequests. This monitor is separate from lock.
     */
    public synchronized void clearRequests() {
        requests.clear();
    }

    private static class LocalImageThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "local-image:" + System.currentTimeMillis());
        }
    }

    private static class LoadRequest {
        public LoadTask task;

        public ImageInfo2 info;
    }

    private static class CacheEntry {
        public Bitmap bitmap;

        public ImageInfo2 info;
    }

    /**
     * Placeholder set on the view while it loads. The weak reference means the drawable does not
     * keep its task reachable.
     */
    private static class TaskBitmapDrawable extends BitmapDrawable {
        private WeakReference<LoadTask> taskRef;

        public TaskBitmapDrawable(Resources res, Bitmap bitmap, LoadTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<>(task);
        }

        public LoadTask getTask() {
            return taskRef.get();
        }
    }

    class LoadTask extends AsyncTask<ImageInfo2, Void, Object> {
        private final WeakReference<ImageView> imageViewRef;
        private String imageKey;
        private Context context;

        /**
         * 仅当view当前绑定的仍是本任务时返回该view
         */
        private ImageView getTargetView() {
            ImageView imageView = imageViewRef.get();
            // Returns null when the view has been collected or now shows a cache hit or another
            // task's placeholder.
            LoadTask task = getLoadTask(imageView);
            if (this != task) {
                return null;
            }
            return imageView;
        }

        @Override
        protected Object doInBackground(ImageInfo2... params) {
            // Only the first argument is read; executeLoad and resumeRequests each pass exactly
            // one.
            ImageInfo2 info = params[0];
            if (info == null) {
                Log2.debug(TAG, "doInBackground, params[0] is null!");
                return null;
            }
            this.imageKey = getImageKey(info);
            if (TextUtils.isEmpty(imageKey)) {
                Log2.debug(TAG, "doInBackground, imageKey isEmpty");
                return null;
            }
            // Waits while paused. cancel(true) interrupts the wait, and isCancelled then ends the
            // loop, while setPaused(false) wakes the remaining waiters through notifyAll. An
            // interrupt without cancellation is logged and the loop checks again.
            synchronized (lock) {
                while (paused && !isCancelled()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Log2.debug(TAG, "doInBackground, InterruptedException: " + e.toString());
                    }
                }
            }

            Bitmap bitmapFob = null;
            Object imagePathFob = null;
            // An OutOfMemoryError or any other exception leaves bitmapFob null. In that case the
            // task returns whatever getMediaThumbnail had produced, which is null if the error
            // came before it returned.
            try {
                imagePathFob = getMediaThumbnail(context, info);
                if (imagePathFob instanceof Bitmap) {
                    bitmapFob = (Bitmap) imagePathFob;
                }
            } catch (OutOfMemoryError ex) {
                Log2.debug(TAG, "doInBackground, OutOfMemoryError: ");
            } catch (Exception e) {
                Log2.debug(TAG, "doInBackground, Exception: " + e.toString());
            }

            // Path strings and null go straight to onPostExecute without being cached; only
            // decoded bitmaps are cached.
            if (bitmapFob == null) {
                return imagePathFob;
            }

            // Builds a copy of the key's list without any entry equal to info. The new bitmap
            // therefore replaces an older one with the same size and source flag instead of adding
            // a duplicate.
            List<CacheEntry> caches = getCachedEntries(imageKey, info);
            CacheEntry newCache = new CacheEntry();
            newCache.bitmap = bitmapFob;
            newCache.info = info;
            caches.add(newCache);
            // Putting the copied list replaces the cached one, so the LruCache recomputes its size
            // and marks the key as recently used.
            bitmapCache.put(imageKey, caches);
            return bitmapFob;
        }

        private List<CacheEntry> getCachedEntries(String key, ImageInfo2 info) {
            List<CacheEntry> cached = bitmapCache.get(key);
            // Copying leaves the cached list untouched while it is edited on the worker thread.
            // Only the first matching entry is removed.
            List<CacheEntry> caches = cached == null ? null : new ArrayList<>(cached);
            if (caches != null) {
                Iterator<CacheEntry> iterator = caches.iterator();
                while (iterator.hasNext()) {
                    CacheEntry cache = iterator.next();
                    if (cache != null && cache.bitmap != null && cache.info != null && info.equals(cache.info)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                caches = new ArrayList<>();
            }
            return caches;
        }

        public LoadTask(ImageView imageView, Context context) {
            imageViewRef = new WeakReference<>(imageView);
            this.context = context;
        }

        /**
         * Wakes any threads still waiting on lock once the task is cancelled.
         */
        @Override
        protected void onCancelled() {
            synchronized (lock) {
                super.onCancelled();
                lock.notifyAll();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // A cancelled task's result is dropped, and a view now bound to another task is
                // left alone, so a late load does not overwrite a newer image.
                if (isCancelled()) {
                    result = null;
                }
                ImageView imageView = getTargetView();
                if (result != null && imageView != null) {
                    if (result instanceof Bitmap) {
                        imageView.setImageBitmap((Bitmap) result);
                    } else if (result instanceof String) {
                        File apkPathFile = new File((String) result);
                        // Path results are loaded from the file into the view by Glide.
                        Glide.with(context).load(apkPathFile).into(imageView);
                    }
                } else {
                    Log2.debug(TAG, "GetApkIconTask onPostExecute, result = " + result + ", imageView = " + imageView);
                }
            } catch (Exception e) {
                Log2.error(TAG, "GetApkIconTask onPostExecute error: ", e);
            }
        }
    }

    private static final class InstanceHolder {
        private static final LocalImageLoader instance = new LocalImageLoader();
    }

    /**
     * Describes one image: its id, optional path, target width and height (-1 by default),
     * rotation in degrees, source flag, and media type "image" or "video".
     */
    public static class ImageInfo2 {
        private int rotation;

        private int width = -1;

        private int height = -1;

        private String path = null;

        private int imageId = -1;

        private boolean fromMediaStore = false;

        private String mediaType = "image";

        public int getRotation() {
            return rotation;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setFromMediaStore(boolean fromMediaStore) {
            this.fromMediaStore = fromMediaStore;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object instanceof ImageInfo2) {
                ImageInfo2 other = (ImageInfo2) object;

                // Equality compares only height, width and fromMediaStore. Within one cache key
                // this separates entries of different sizes, and the constant hashCode below stays
                // consistent with it.
                return this.height == other.height && this.width == other.width
                        && this.fromMediaStore == other.fromMediaStore;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }

    public static LocalImageLoader getInstance() {
        // Holder idiom: the instance is created on the first call, and class initialization makes
        // that thread-safe.
        return InstanceHolder.instance;
    }

    /**
     * 展示图片
     *
     * @param context    上下文信息
     * @param imageView  图片展示view
     * @param imageInfo: 图片对应的基础信息
     */
    public void loadImage(Context context, ImageView imageView, ImageInfo2 imageInfo) {
        if (imageInfo == null) {
            Log2.debug(TAG, "asyncLoadLocalImage, imageInfo == null");
            return;
        }
        String imageKey = getImageKey(imageInfo);

        if (TextUtils.isEmpty(imageKey)) {
            Log2.debug(TAG, "asyncLoadLocalImage, imageKey == " + imageKey);
            return;
        }

        Bitmap bitmap = null;
        // On a cache hit the bitmap is set at once and no task starts. An earlier task for this
        // view then finds that getTargetView no longer matches it, so its result is ignored.
        if (bitmapCache != null) {
            List<CacheEntry> caches = bitmapCache.get(imageKey);
            if (!CollectionUtil.isEmpty(caches)) {
                for (CacheEntry cache : caches) {
                    if (cache != null && cache.bitmap != null && cache.info != null && imageInfo.equals(cache.info)) {
                        bitmap = cache.bitmap;
                        break;
                    }
                }
            }
        }

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            LoadRequest request = new LoadRequest();
            // Cancels the view's previous task before the new placeholder replaces the drawable
            // that points to it.
            cancelLoad(imageView);
            LoadTask task = new LoadTask(imageView, context);
            request.task = task;
            request.info = imageInfo;
            // The placeholder has no bitmap; it only marks the view with the new task.
            TaskBitmapDrawable asyncDrawable = new TaskBitmapDrawable(context.getResources(),
                    null, task);
            imageView.setImageDrawable(asyncDrawable);
            // Checking paused under lock means a concurrent setPaused(false) cannot replay the map
            // before this request has been stored.
            synchronized (lock) {
                if (paused) {
                    putRequest(imageView, request);
                } else {
                    executeLoad(task, imageInfo);
                }
            }
        }
    }

    private synchronized void putRequest(ImageView imageView, LoadRequest request) {
        if (request == null) {
            return;
        }
        requests.put(imageView, request);
    }

    /**
     * AsyncTask.executeOnExecutor must be called on the main thread and only once per task.
     */
    private synchronized void executeLoad(LoadTask task, ImageInfo2 imageInfo) {
        ensureExecutor();
        task.executeOnExecutor(executor, imageInfo);
    }

    /**
     * 如果为true，后续加载请求先暂存，恢复后再执行
     */
    public void setPaused(boolean isPaused) {
        synchronized (lock) {
            // Unpausing replays the held requests and then wakes waiting tasks. Pausing does not
            // stop tasks that are already past their wait loop.
            paused = isPaused;
            if (!paused) {
                resumeRequests();
                lock.notifyAll();
            }
        }
    }

    private boolean cancelLoad(ImageView imageView) {
        LoadTask task = getLoadTask(imageView);
        if (task != null) {
            if (!task.isCancelled()) {
                // cancel(true) also interrupts the worker thread, which ends a wait in
                // doInBackground.
                task.cancel(true);
            }
        }
        return true;
    }

    private synchronized void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            // A new pool is built lazily after shutdown. Its core size is 0, so idle threads end
            // after 5 seconds.
            executor = new ThreadPoolExecutor(0, DEFAULT_THREAD_NUMBER, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                    new LocalImageThreadFactory());
        }
    }


    private synchronized void resumeRequests() {
        // Copies and clears the map before executing, so new requests can be stored without
        // changing the loop. Each held task runs with the info stored alongside it.
        ArrayMap<ImageView, LoadRequest> tempCache = new ArrayMap<>(requests);
        requests.clear();
        ensureExecutor();
        for (Map.Entry<ImageView, LoadRequest> requestEntry : tempCache.entrySet()) {
            LoadRequest request = requestEntry.getValue();
            request.task.executeOnExecutor(executor, request.info);
        }

    }
}
