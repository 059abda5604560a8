/*
 * Immutable result of one HTTP call: status code, status message, the raw body text and the parsed
 * data object. HttpClientFactory.execute fills an HttpResponseBuilder and calls build, and callers
 * read the result through the getters. Only code, message, raw body and data can be read back.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import java.util.List;
import java.util.Map;

/**
 * HttpResponse
 *
 * @param <T>
 */
public class HttpResponse<T> {
    /**
     * Any status, not only 200; from execute, non-200 responses arrive with an empty raw body and
     * null data.
     */
    private final int code;
    private final String message;
    private final String rawBody;
    private final T data;

    /**
     * HttpResponse
     *
     * @param builder HttpResponseBuilder
     */
    public HttpResponse(HttpResponseBuilder<T> builder) {
        this.code = builder.code;
        String url = builder.url;
        this.message = builder.message;
        this.rawBody = builder.rawBody;
        this.data = builder.data;
        Map<String, List<String>> headers = builder.headers;
    }

    public String getRawBody() {
        return rawBody;
    }

    public int getCode() {
        return code;
    }

    /**
     * execute builds this with an unparameterized builder, so data is whatever JsonUtils.fromJson
     * returned for the response class.
     */
    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * HttpResponseBuilder
     *
     * @param <T>
     */
    public static final class HttpResponseBuilder<T> {
        private int code;
        private String url;
        private String message;
        private Map<String, List<String>> headers;
        private String rawBody;
        private T data;

        public HttpResponseBuilder() {
        }

        /**
         * setMessage
         *
         * @param message String
         * @return HttpResponseBuilder
         */
        public HttpResponseBuilder<T> setMessage(String message) {
            this.message = message;
            return this;
        }

        public HttpResponseBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpResponseBuilder<T> setCode(int code) {
            this.code = code;
            return this;
        }

        public HttpResponseBuilder<T> setData(T data) {
            this.data = data;
            return this;
        }


        /**
         * setRawBody
         *
         * @param rawBody String
         * @return HttpResponseBuilder
         */
        public HttpResponseBuilder<T> setRawBody(String rawBody) {
            this.rawBody = rawBody;
            return this;
        }

        public HttpResponseBuilder<T> setHeaders(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * builder
         *
         * @return HttpResponse
         */
        public HttpResponse<T> build() {
            // Each call creates a new response from the builder's current values, so one builder
            // can produce several responses.
            return new HttpResponse<>(this);
        }
    }
}
