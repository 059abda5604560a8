/*
 * Holds the single HMS network HttpClient and turns an HttpRequest into an HttpResponse
 * synchronously. init must run before execute, because execute reads client directly. init
 * initializes NetworkKit on every call but builds the client only once, guarded by a
 * double-checked lock. execute builds the client request from the URL, method, body, options and
 * headers, runs it on the calling thread, reads the body as UTF-8 only for status 200, and parses
 * it into the request's response class when one is set.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpClientFactory
 */
public class HttpClientFactory {
    /**
     * Zero-length array used only as the monitor for building client.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Volatile, so a client built under the lock in init is seen fully by threads that call
     * execute without locking.
     */
    private static volatile HttpClient client;
    private static SslConfig sslConfig = new SslConfig();

    /**
     * 执行HttpRequest请求，返回HttpResponse对象
     * 此处执行的请求为同一Task中的请求，在AsyncHttpExecutor方法中，会抛出线程池中执行此方法
     *
     * @param request HttpRequest请求报文
     * @return HttpResponse<?>
     * @throws HttpException HttpException异常
     */
    protected static HttpResponse<?> execute(HttpRequest request) throws HttpException {
        Request.Builder builder = client.newRequest()
                .url(request.getUrl())
                .method(request.getMethod())
                .requestBody(request.getBody());
        // options and then extraOptions are each passed to the builder when non-empty, so both are
        // applied when both are set.
        if (!TextUtils.isEmpty(request.getOptions())) {
            builder.options(request.getOptions());
        }
        if (!TextUtils.isEmpty(request.getExtraOptions())) {
            builder.options(request.getExtraOptions());
        }

        addHeaders(request, builder);
        Request httpClientRequest = builder.build();

        // 请求
        try (Response raw = client.newSubmit(httpClientRequest).execute()) {
            // 请求结果
            int code = raw.getCode();
            // Only status 200 counts as having a body; any other status is logged and still
            // returned as an HttpResponse rather than thrown, e.g. a 404 yields code 404, raw body
            // "" and null data.
            boolean hasBody = code == 200;
            if (!hasBody) {
                Log2.info("HttpClientFactory", "request failed. The retCode is :"
                        + code + ", message is ："
                        + raw.getMessage() + ", The url is " + raw.getUrl());
            }

            String rawBody = readBody((ResponseBody) raw.getBody(), hasBody);
            String formatJson = JsonUtils.formatJson(rawBody);
            Log2.verbose("HttpClientFactory", "callStore response, url: "
                    + request.getUrl() + ", Receive Json msg: " + formatJson);
            Object data = parseData(rawBody, request, hasBody);
            return new HttpResponse.HttpResponseBuilder<>().setCode(raw.getCode()).setUrl(raw.getUrl())
                    .setHeaders(raw.getHeaders()).setMessage(raw.getMessage())
                    .setRawBody(rawBody).setData(data)
                    .build();
        } catch (IOException e) {
            // Only I/O failures become an HttpException, with code 3 and the cause attached.
            String msg = "doRequest, ioexception, request: " + request + ", e = " + e.getMessage();
            Log2.debug("HttpClientFactory", msg);
            throw new HttpException(3, msg, e);
        }
    }

    /**
     * parseData
     *
     * @param rawBody HttpRequest请求响应结果报文
     * @param request HttpRequest请求
     * @param hasBody 是否有body
     * @return Object
     */
    private static Object parseData(String rawBody, HttpRequest request, boolean hasBody) {
        Object data = null;
        // Data is parsed only when the status was 200, the body is non-empty and a response class
        // was set; otherwise it stays null.
        if (hasBody && !TextUtils.isEmpty(rawBody) && request.getResponseClass() != null) {
            data = JsonUtils.fromJson(rawBody, request.getResponseClass());
        }
        return data;
    }

    private static String readBody(ResponseBody body, boolean hasBody) throws IOException {
        // Returns an empty string without touching the body for a non-200 status or a declared
        // content length of 0; any other length reads all bytes and decodes them as UTF-8.
        if (!hasBody || body.getContentLength() == 0) {
            return "";
        }
        return new String(body.bytes(), StandardCharsets.UTF_8);
    }

    /**
     * 初始化相关参数
     *
     * @param context Context，gdp提供的上下文
     */
    public static void init(Context context) {
        // 初始化kit
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    Log2.warn("HttpClientFactory", "NetworkKit init success");
                } else {
                    Log2.warn("HttpClientFactory", "NetworkKit init failed");
                }
            }
        });
        // NetworkKit.init above still runs on every call; only building the client is skipped once
        // it exists.
        if (null != client) {
            return;
        }
        // A failing put is only logged, and the client is then built with whatever options were
        // added.
        JSONObject options = new JSONObject();
        try {
            // 设置网络访问行为,如对于302跳转,是否允许自定义重定向
            options.put("follow_redirects", true);
            options.put("follow_ssl_redirects", true);
        } catch (JSONException e) {
            Log2.debug("HttpClientFactory", "JSONObject put data failed, e:" + e.toString());
        }

        synchronized (lock) {
            // Checked again under the lock so that two threads racing past the first check build
            // only one client.
            if (null != client) {
                return;
            }
            // The timeout values are passed as given; hostname verification, the SSL socket
            // factory and the trust manager all come from the shared SslConfig.
            client = new HttpClient.Builder().callTimeout(5000).connectTimeout(10000).options(options.toString())
                    .hostnameVerifier(sslConfig.getHostnameVerifier())
                    .sslSocketFactory(sslConfig.getSslSocketFactory(), sslConfig.getTrustManager())
                    .build();
        }
    }

    private static void addHeaders(HttpRequest httpRequest, Request.Builder builder) {
        // A null or empty header map adds no headers and only logs a warning.
        if (httpRequest.getHeaders() == null || httpRequest.getHeaders().size() == 0) {
            Log2.warn("HttpClientFactory", "headers is empty.");
            return;
        }
        for (Map.Entry<String, String> next : httpRequest.getHeaders().entrySet()) {
            builder.addHeader(next.getKey(), next.getValue());
        }
    }
}
