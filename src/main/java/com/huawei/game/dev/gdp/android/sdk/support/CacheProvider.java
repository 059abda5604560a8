/*
 * Creates one ExoPlayer SimpleCache per key, each in its own folder under the app's cache
 * directory, and returns the same instance on later calls.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One video cache per key, kept in the app's cache folder for the life of the process.
 */
public final class CacheProvider {
    private static final Map<String, Cache> CACHES = new HashMap<>();

    private CacheProvider() {
    }

    /**
     * Synchronized so that concurrent callers asking for one key share one instance, since
     * SimpleCache allows only one instance per folder.
     */
    public static synchronized Cache getCache(String key) {
        Cache cache = CACHES.get(key);
        if (cache == null) {
            // For example, key "abc" gives the folder video_abc inside getCacheDir().
            File dir = new File(ApplicationContext.getContext().getCacheDir(), "video_" + key);
            // NoOpCacheEvictor removes nothing, so cached content stays until the folder is
            // cleared.
            cache = new SimpleCache(dir, new NoOpCacheEvictor(),
                new StandaloneDatabaseProvider(ApplicationContext.getContext()));
            CACHES.put(key, cache);
        }
        return cache;
    }
}
