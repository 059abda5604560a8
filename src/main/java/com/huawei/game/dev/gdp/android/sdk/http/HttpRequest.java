/*
 * Immutable description of one HTTP call: URL, method, body, headers, option strings, a context
 * and the class the response JSON is parsed into. Callers fill an HttpRequestBuilder and call
 * build, which copies the builder's fields into the final fields here. HttpClientFactory.execute
 * then reads them through the getters.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import android.content.Context;

import com.huawei.hms.network.httpclient.RequestBody;

import java.util.Map;

/**
 * HttpRequest，请求实体类
 *
 */
public class HttpRequest {
    private final Context context;
    private final String url;
    private final String method;
    private final RequestBody body;
    /**
     * The map is kept by reference, so later changes to the map passed to setHeaders are seen when
     * the request runs.
     */
    private final Map<String, String> headers;
    /**
     * Passed to the client request builder only when non-empty; HttpRequestBuilder has no setter
     * for this field or extraOptions, so requests built through it leave both null and execute
     * skips them.
     */
    private final String options;
    private final String extraOptions;
    private final Class<?> responseClass;

    /**
     * HttpRequest
     *
     * @param builder HttpRequestBuilder
     */
    public HttpRequest(HttpRequestBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        String tag = builder.tag;
        this.headers = builder.headers;
        this.options = builder.options;
        this.extraOptions = builder.extraOptions;
        this.responseClass = builder.responseClass;
    }

    /**
     * builder
     *
     * @return HttpRequestBuilder
     */
    public static HttpRequestBuilder builder() {
        return new HttpRequestBuilder();
    }

    /**
     * getContext
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getOptions() {
        return options;
    }

    public RequestBody getBody() {
        return body;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public String getExtraOptions() {
        return extraOptions;
    }

    public String getUrl() {
        return url;
    }

    /**
     * HttpRequestBuilder
     *
     */
    public static final class HttpRequestBuilder {
        private Context context;
        private String url;
        /**
         * Requests use POST unless setMethod is called.
         */
        private String method = "POST";
        private RequestBody body;
        private String tag;
        private Map<String, String> headers;
        private String options;
        private String extraOptions;
        private Class<?> responseClass;

        /**
         * setUrl
         *
         * @param url String
         * @return Builder
         */
        public HttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * setBody
         *
         * @param body RequestBody
         * @return Builder
         */
        public HttpRequestBuilder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * setResponseClass
         *
         * @param responseClass Class
         * @return HttpRequestBuilder
         */
        public HttpRequestBuilder setResponseClass(final Class responseClass) {
            // A null response class means execute leaves the response data null.
            this.responseClass = responseClass;
            return this;
        }

        public HttpRequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public HttpRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * builder
         *
         * @return HttpRequest
         */
        public HttpRequest build() {
            // Each call makes a new HttpRequest from the builder's current values, sharing the
            // same header map and body objects.
            return new HttpRequest(this);
        }
    }
}
