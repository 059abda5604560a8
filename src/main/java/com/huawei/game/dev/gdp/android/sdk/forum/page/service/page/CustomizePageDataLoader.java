/*
 * Loads a whole page by its id for the flexible-layout page framework. load builds a
 * CustomizePageRequest holding only the page id, submits it through HttpExecutor and returns a
 * task that the HTTP callbacks complete. A parsed response whose isSuccess is true completes the
 * task, and any other result fails it with an FLPageException carrying the return code, the HTTP
 * status and the page id. Transport and parse failures become FLRequestException, with an
 * HttpException mapped through PageResponseFactory.mapCodeToType and any other error given code
 * -1. Unlike the list loader, no id is checked before the request is sent.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.page;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flrequest.api.FLRequestException;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.common.PageResponseFactory;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.request.api.PageRequest;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.api.Response;
import com.huawei.page.request.service.FLPageLoadService;

public class CustomizePageDataLoader implements FLPageLoadService {
    /**
     * Failure listener bound to the completion source of one load call.
     */
    private OnFailureListener onFailure(
        TaskCompletionSource<PageResponse> taskCompletionSource) {
        return e -> handlePageFailure(taskCompletionSource, e);
    }

    /**
     * pageRequest is captured so that a failure message can name the page id that was asked for.
     */
    private OnSuccessListener<HttpResponse> onSuccess(Context context,
        PageRequest pageRequest,
        TaskCompletionSource<PageResponse> taskCompletionSource) {
        return httpResponse -> handlePageResponse(context,
            taskCompletionSource, pageRequest, httpResponse);
    }

    /**
     * The parsed Response itself becomes the task result when isSuccess is true.
     */
    private static void handlePageResponse(Context context,
        TaskCompletionSource taskCompletionSource, PageRequest pageRequest,
        HttpResponse httpResponse) {
        try {
            Response response = PageResponseFactory.parsePageResponse(context, httpResponse);
            if (response.isSuccess()) {
                Log2.warn("CustomizePageDataLoader", "load page success");
                taskCompletionSource.setResult(response);
            } else {
                taskCompletionSource.setException(new FLPageException(
                    response.getRtnCode(), httpResponse.getCode(),
                    "get page data from server failed, pageId："
                        + pageRequest.getPageId() + ", RtnCode:"
                        + response.getRtnCode() + ", RtnDesc:"
                        + response.getRtnDesc() + ", Code:" + httpResponse
                        .getCode()));
            }
        } catch (FLRequestException e) {
            // An FLRequestException from parsing keeps its own code.
            taskCompletionSource.setException(e);
        } catch (Exception e) {
            // Any other exception is wrapped with code -1, so a parse failure still completes the
            // task.
            taskCompletionSource.setException(new FLRequestException(-1,
                "failed to get page data from server.", e));
        }
    }

    /**
     * HttpException codes are mapped to a framework error type; all other failures get -1, with
     * the original exception kept as the cause.
     */
    private static void handlePageFailure(
        TaskCompletionSource taskCompletionSource, Exception e) {
        Log2.info("CustomizePageDataLoader",
            "failed to get page data from server." + e.getMessage());
        taskCompletionSource.setException(
            e instanceof HttpException ? new FLRequestException(
                PageResponseFactory.mapCodeToType((HttpException) e),
                "failed to get page data from server.", e)
                : new FLRequestException(-1,
                    "failed to get page data from server.", e));
    }

    @Override
    public Task<PageResponse> load(@NonNull Context context,
        @NonNull PageRequest pageRequest, FLCardData cardData) {
        TaskCompletionSource<PageResponse> taskCompletionSource =
            new TaskCompletionSource<>();
        CustomizePageRequest homeListRequest = new CustomizePageRequest();
        // The page id is passed on as is; null or empty values are not rejected here.
        homeListRequest.setPageId(pageRequest.getPageId());
        HttpRequest request = CustomizePageRequest.buildRequest(context,
            homeListRequest);
        HttpExecutor.logRequest(homeListRequest, homeListRequest.getMethod(),
            homeListRequest.getUrl());
        HttpExecutor.submit(request)
            .addOnSuccessListener(
                onSuccess(context, pageRequest, taskCompletionSource))
            .addOnFailureListener(onFailure(taskCompletionSource));
        // The returned task is usually still pending and is completed only from the HTTP
        // callbacks.
        return taskCompletionSource.getTask();
    }
}
