/*
 * Builds ExoPlayer media sources from a URL string, choosing HLS for playlist URLs and progressive
 * playback for everything else. The data-source factory and the HTTP factory under it are created
 * lazily and then reused. The user agent from setUserAgent is read only when the HTTP factory is
 * first built, so it must be set before the first createMediaSource or createDataSourceFactory
 * call.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.util.Locale;

public class MediaSourceFactory {
    private DataSource.Factory dataSourceFactory;

    private String customUserAgent;

    private String defaultUserAgent;

    private HttpDataSource.Factory httpFactory;

    private DataSource.Factory getHttpFactory() {
        if (this.httpFactory == null) {
            this.httpFactory = new HttpDataSourceFactory(customUserAgent, defaultUserAgent, null,
                    8000, 8000, true);
        }

        return this.httpFactory;
    }

    /**
     * Each call wraps the single source in a new ConcatenatingMediaSource, so callers get a
     * playlist with one item. A factory set through setDataSourceFactory is used as given and is
     * never replaced.
     */
    public ConcatenatingMediaSource createMediaSource(String url) {
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        int type = detectType(url);
        if (dataSourceFactory == null) {
            dataSourceFactory = createDataSourceFactory();
        }

        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
        BaseMediaSource inner;
        // type 2 is HLS
        if (type == 2) {
            // If the HLS module class cannot be loaded, an .m3u8 URL falls back to the progressive
            // source.
            if (SystemStatusUtil.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")) {
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                inner = hlsFactory.createMediaSource(mediaItem);
            } else {
                ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                inner = extractorFactory.createMediaSource(mediaItem);
            }
        } else {
            ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            inner = extractorFactory.createMediaSource(mediaItem);
        }

        mediaSource.addMediaSource(inner);
        return mediaSource;
    }

    public DataSource.Factory createDataSourceFactory() {
        return new DefaultDataSourceFactory(ApplicationContext.getContext(), this.getHttpFactory());
    }

    public void setUserAgent(String userAgent) {
        this.customUserAgent = userAgent;
    }

    public void setDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * With a null context no default user agent is computed, and null is what the HTTP factory
     * later receives.
     */
    public MediaSourceFactory(Context context) {
        if (context != null) {
            defaultUserAgent = Util.getUserAgent(context, context.getApplicationInfo().name);
        }
    }

    /**
     * The test is a case-insensitive substring match, so "Video.M3U8?sig=1" gives 2, while
     * "clip.mp4" or null gives 4.
     */
    private int detectType(String uri) {
        return uri == null ? 4
                : uri.toLowerCase(Locale.US).contains(".m3u8") ? 2 : 4;
    }
}
