/*
 * Static entry points for running HttpRequests. submit goes through a lazily created
 * AsyncHttpExecutor and returns a Task, executeSync runs HttpClientFactory.execute on the calling
 * thread, and logRequest writes a masked request body to the verbose log.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.hmf.tasks.Task;

/**
 * 异步请求发生器
 *
 */
public class HttpExecutor {
    private static volatile AsyncHttpExecutor executor;

    private HttpExecutor() {
    }

    private static AsyncHttpExecutor getExecutor() {
        // Double-checked locking on the volatile field creates one AsyncHttpExecutor on first use.
        if (executor == null) {
            synchronized (HttpExecutor.class) {
                if (executor == null) {
                    executor = new AsyncHttpExecutor();
                }
            }
        }
        return executor;
    }

    /**
     * submitRequest
     *
     * @param request HttpRequest
     * @return Task
     */
    @NonNull
    public static Task<HttpResponse> submit(@NonNull HttpRequest request) {
        return getExecutor().submit(request);
    }

    /**
     * logRequest
     *
     * @param requestBean RequestBean
     * @param callStore   String
     * @param url         String
     */
    public static void logRequest(RequestBean requestBean, String callStore, String url) {
        try {
            // secure is true, so the masked form of the body is logged; any exception is logged at
            // info level and never reaches the caller.
            String body = RequestBean.genBody(requestBean, true);
            Log2.verbose("HttpExecutor", "callStore request, method:" + callStore
                    + ", url:" + url + ", body hash:" + body.hashCode() + ", body:" + body);
        } catch (Exception e) {
            Log2.info("HttpExecutor", "print request exception. method:" + callStore
                    + ", e:" + e.getMessage());
        }
    }

    public static HttpResponse executeSync(@NonNull HttpRequest request) throws HttpException {
        // Unlike submit, this call notifies no observers and blocks until the response arrives.
        return HttpClientFactory.execute(request);
    }
}
