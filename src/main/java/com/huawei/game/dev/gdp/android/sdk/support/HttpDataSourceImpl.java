/*
 * Builds the player's HTTP source with the given user agent, timeouts, redirect rule and default
 * properties. It adds a Referer header and a transfer listener only when they are given.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * An HTTP data source that also sends a Referer header and reports transfers to a listener.
 */
public class HttpDataSourceImpl extends DefaultHttpDataSource {
    public HttpDataSourceImpl(String userAgent, String referer, TransferListener transferListener,
        int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects,
        HttpDataSource.RequestProperties requestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, requestProperties);
        // A null referer adds no Referer header at all; when one is given, setRequestProperty
        // sends it with every request this source opens.
        if (referer != null) {
            setRequestProperty("Referer", referer);
        }
        // A null listener is skipped, so no transfer events are reported.
        if (transferListener != null) {
            addTransferListener(transferListener);
        }
    }
}
