// Stand-in for the network kit's HTTP client: a plain client over HttpURLConnection.
package com.huawei.hms.network.httpclient;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    final int callTimeout;
    final int connectTimeout;
    final HostnameVerifier hostnameVerifier;
    final SSLSocketFactory sslSocketFactory;

    HttpClient(Builder builder) {
        callTimeout = builder.callTimeout;
        connectTimeout = builder.connectTimeout;
        hostnameVerifier = builder.hostnameVerifier;
        sslSocketFactory = builder.sslSocketFactory;
    }

    public Request.Builder newRequest() {
        return new Request.Builder();
    }

    public Submit<ResponseBody> newSubmit(Request request) {
        return new Submit<>(this, request);
    }

    public static class Builder {
        private int callTimeout;
        private int connectTimeout;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;

        public Builder callTimeout(int timeout) {
            callTimeout = timeout;
            return this;
        }

        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Client options (JSON text): redirects are followed by HttpURLConnection already. */
        public Builder options(String options) {
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        /**
         * Only the socket factory is kept here; this stub drops the trust manager, unlike the
         * network kit's builder, which takes both for its TLS set-up.
         */
        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            sslSocketFactory = factory;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
