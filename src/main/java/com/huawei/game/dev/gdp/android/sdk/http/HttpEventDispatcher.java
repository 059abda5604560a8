/*
 * Process-wide registry of observers that are told about each request before it is sent and each
 * response after it arrives. The lazily created holder instance is shared by all callers.
 * AsyncHttpExecutor calls notifyRequest and notifyResponse on its pool threads, so observers run
 * there.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import java.util.HashSet;
import java.util.Set;

/**
 * 事件分发
 *
 */
public class HttpEventDispatcher {
    /**
     * Held in sets, so registering the same observer twice keeps one entry, and the order of
     * notification is not defined.
     */
    private final Set<RequestObserver> requestObservers = new HashSet<>();
    private final Set<ResponseObserver> responseObservers = new HashSet<>();

    private HttpEventDispatcher() {
    }

    private static final class SingletonHolder {
        private static final HttpEventDispatcher instance = new HttpEventDispatcher();
    }

    public static HttpEventDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * addResponseObserver
     * @param responseObserver ResponseObserver
     */
    public void addResponseObserver(ResponseObserver responseObserver) {
        responseObservers.add(responseObserver);
    }

    /**
     * addRequestObserver
     * @param requestObserver RequestObserver
     */
    public void addRequestObserver(RequestObserver requestObserver) {
        requestObservers.add(requestObserver);
    }

    /**
     * notifyRequest
     * @param request HttpRequest
     */
    public void notifyRequest(HttpRequest request) {
        // Observers run synchronously on the caller's thread; an exception from one stops the loop
        // and reaches the caller.
        for (RequestObserver requestObserver : requestObservers) {
            requestObserver.onRequest(request);
        }
    }

    /**
     * notifyResponse
     * @param request HttpRequest
     * @param response HttpResponse
     */
    public void notifyResponse(HttpRequest request, HttpResponse<?> response) {
        for (ResponseObserver responseObserver : responseObservers) {
            responseObserver.onResponse(request, response);
        }
    }
}
