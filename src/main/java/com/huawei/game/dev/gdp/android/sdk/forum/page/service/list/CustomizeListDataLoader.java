/*
 * Loads the first page of a list's data for the flexible-layout page framework. load checks the
 * request's data id, builds a CustomizeListRequest, submits it through HttpExecutor and returns a
 * task that the HTTP callbacks complete later. A successful exchange is parsed by
 * PageResponseFactory: a result whose isSuccess is true completes the task, otherwise the task
 * fails with an FLPageException carrying both the return code and the HTTP status. Transport
 * failures and parse errors become FLRequestException, so callers see a failed task rather than a
 * thrown exception.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flrequest.api.FLRequestException;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.common.PageResponseFactory;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.service.FLListLoadService;

public class CustomizeListDataLoader implements FLListLoadService {
    /**
     * Binds handleListFailure to the completion source of one load call, so each request completes
     * only its own task.
     */
    private OnFailureListener onFailure(
        TaskCompletionSource<ListResponse> taskCompletionSource) {
        return e -> handleListFailure(taskCompletionSource, e);
    }

    /**
     * Success callback for one load call; the context is captured because PageResponseFactory
     * needs it to parse the body.
     */
    private OnSuccessListener<HttpResponse> onSuccess(Context context,
        TaskCompletionSource<ListResponse> taskCompletionSource) {
        return httpResponse -> handleListResponse(context, taskCompletionSource,
            httpResponse);
    }

    /**
     * isSuccess on the parsed result decides between completing and failing the task. The data id
     * in the failure message comes from the shared PgsMomentCache view model, not from the request
     * that was sent.
     */
    private static void handleListResponse(Context context,
        TaskCompletionSource taskCompletionSource, HttpResponse httpResponse) {
        try {
            ListResult response = PageResponseFactory.parseListResponse(context, httpResponse);
            if (response.isSuccess()) {
                Log2.verbose("CustomizeListDataLoader", "load list success");
                taskCompletionSource.setResult(response);
            } else {
                taskCompletionSource.setException(new FLPageException(
                    response.getRtnCode(), httpResponse.getCode(),
                    "get list data from server failed, dataId："
                        + PgsMomentCache.getInstance().getViewModel().getDataId()
                        + ", RtnCode:" + response.getRtnCode() + ", RtnDesc:"
                        + response.getRtnDesc() + ", Code:" + httpResponse
                        .getCode()));
            }
        } catch (FLRequestException e) {
            // An FLRequestException raised while parsing is passed through unchanged, so its own
            // code reaches the caller.
            taskCompletionSource.setException(e);
        } catch (Exception e) {
            // Any other exception is wrapped with code -1, so a parse failure still completes the
            // task instead of leaving it pending.
            taskCompletionSource.setException(new FLRequestException(-1,
                "failed to get list data from server.", e));
        }
    }

    /**
     * An HttpException is turned into a framework error type by PageResponseFactory.mapCodeToType;
     * any other failure gets code -1. The original exception is kept as the cause.
     */
    private static void handleListFailure(
        TaskCompletionSource taskCompletionSource, Exception e) {
        Log2.info("CustomizeListDataLoader",
            "failed to get list data from server." + e.getMessage());
        taskCompletionSource.setException(
            e instanceof HttpException ? new FLRequestException(
                PageResponseFactory.mapCodeToType((HttpException) e),
                "failed to get list data from server.", e)
                : new FLRequestException(-1,
                    "failed to get list data from server.", e));
    }

    @NonNull
    @Override
    public Task<ListResponse> load(@NonNull Context context,
        @NonNull ListRequest listRequest, @Nullable FLCardData cardData) {
        TaskCompletionSource<ListResponse> taskCompletionSource =
            new TaskCompletionSource<>();
        // TextUtils.isEmpty is true for both null and "", so either fails the task with code 4 and
        // sends no request; the returned task is then already complete.
        if (TextUtils.isEmpty(listRequest.getDataId())) {
            Log2.debug("CustomizeListDataLoader", "load error dataId is empty");
            taskCompletionSource.setException(
                new FLRequestException(4,
                    "load error, dataId is empty"));
        } else {
            CustomizeListRequest homeListRequest = new CustomizeListRequest();
            homeListRequest.setDataId((listRequest.getDataId()));
            // The page number is fixed at "1", and only the data id is read from listRequest, so
            // this loader only ever asks for the first page.
            homeListRequest.setPageNum(String.valueOf(1));
            HttpRequest request = CustomizeListRequest.buildRequest(context,
                homeListRequest);
            HttpExecutor.logRequest(homeListRequest, homeListRequest.getMethod(),
                homeListRequest.getUrl());
            // The listeners complete taskCompletionSource, whose task is the one handed back; the
            // submitted HTTP task itself is not returned.
            HttpExecutor.submit(request)
                .addOnSuccessListener(onSuccess(context, taskCompletionSource))
                .addOnFailureListener(onFailure(taskCompletionSource));
        }
        return taskCompletionSource.getTask();
    }
}
