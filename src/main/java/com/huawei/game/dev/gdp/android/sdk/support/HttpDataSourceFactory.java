/*
 * Supplies ExoPlayer with HTTP data sources. The constructor stores the user agent, referer,
 * transfer listener, connect and read timeouts, and the cross-protocol redirect flag. Each
 * createDataSourceInternal call builds a new HttpDataSourceImpl from these settings plus the
 * request properties that HttpDataSource.BaseFactory hands in.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class HttpDataSourceFactory extends HttpDataSource.BaseFactory
{
    /**
     * Called by the base factory for every new source. The request properties come from
     * BaseFactory, so defaults set on this factory reach every source.
     */
    @NonNull
    @Override
    protected DefaultHttpDataSource createDataSourceInternal(@NonNull HttpDataSource.RequestProperties requestProperties)
    {
        return new HttpDataSourceImpl(userAgent, referer, transferListener, connectTimeoutMillis, readTimeoutMillis,
            allowCrossProtocolRedirects, requestProperties);
    }

    private final boolean allowCrossProtocolRedirects;

    private final int connectTimeoutMillis;

    private final int readTimeoutMillis;

    private final String userAgent;

    private final String referer;

    private final TransferListener transferListener;

    /**
     * Timeouts are milliseconds, passed through unchanged without checks.
     */
    public HttpDataSourceFactory(final String userAgent, final String referer,
        final TransferListener transferListener, final int connectTimeoutMs, final int readTimeoutMs,
        final boolean allowCrossProtocolRedirects)
    {
        this.referer = referer;
        this.transferListener = transferListener;
        this.connectTimeoutMillis = connectTimeoutMs;
        this.readTimeoutMillis = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.userAgent = userAgent;
    }
}
