/*
 * Turns a Task<String> into either a blocking call or listener callbacks, mapping failures to
 * IMException or SNSException. The blocking path waits up to 30 seconds on a latch that a
 * completion listener releases, then returns the result string or throws. The callback path parses
 * the result into a JsonBean of the requested class. toException is the single place that derives
 * error codes, messages and the upgrade flag.
 */
package com.huawei.hms.support.api.open.im.impl;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.callback.Listener;
import com.huawei.hms.support.api.open.im.entity.im.common.IMVoid;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.exception.SNSException;
import com.huawei.hms.support.log.HMSLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 通过IM Kit(IMSDK)的Task调用: 等待结果或回调监听, 失败转换为IMException/SNSException
 */
public class BridgeForIMSDK {
    private static final String TAG = "BridgeForIMSDK";

    /**
     * Bound for the blocking wait in await; when it is exceeded, the internal error code is thrown
     * even though the task may still finish later.
     */
    private static final long TASK_TIMEOUT_SECONDS = 30;

    /**
     * The code comes from an ApiException's status and falls back to the internal error code
     * otherwise. A null error gets the internal error code and message. A ResolvableApiException,
     * being an ApiException, keeps its status code and is also marked as needing upgrade, with the
     * resolvable exception attached.
     */
    private static CommonException toException(Exception error, boolean isSns) {
        int code = error instanceof ApiException ? ((ApiException) error).getStatusCode()
            : ErrorCode.INTERNAL_ERROR.getCode();
        String message = error == null ? ErrorCode.INTERNAL_ERROR.getMessage() : error.getMessage();
        CommonException exception = isSns ? new SNSException(code, message) : new IMException(code, message);
        if (error instanceof ResolvableApiException) {
            exception.setNeedUpgrade(true);
            exception.setResolvableApiException((ResolvableApiException) error);
        }
        return exception;
    }

    /**
     * Blocks the calling thread; a null task fails at once with the internal error.
     */
    private static String await(String name, Task<String> task, boolean isSns) throws CommonException {
        if (task == null) {
            throw toException(null, isSns);
        }
        CountDownLatch done = new CountDownLatch(1);
        // Runnable::run as the executor runs the listener inline on the thread that completes the
        // task, so the countdown needs no other thread to be free.
        task.addOnCompleteListener(Runnable::run, completed -> done.countDown());
        try {
            if (!done.await(TASK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                // The timeout is wrapped as an ApiException with the internal code, so it goes
                // through the same mapping as task failures.
                throw toException(new ApiException(ErrorCode.INTERNAL_ERROR.getCode(), name + " timed out"), isSns);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting. InterruptedException is not an
            // ApiException, so it maps to the internal error code with its own message.
            Thread.currentThread().interrupt();
            throw toException(e, isSns);
        }
        // Reached only after completion, so isSuccessful and getResult reflect the final state.
        if (!task.isSuccessful()) {
            HMSLog.e(TAG, name + " failed: " + task.getException());
            throw toException(task.getException(), isSns);
        }
        return task.getResult();
    }

    public String executeImTaskNew(String name, Task<String> task) throws IMException {
        try {
            return await(name, task, false);
        } catch (CommonException e) {
            // The cast holds because await ran with isSns false, so toException built an
            // IMException.
            throw (IMException) e;
        }
    }

    public String executeSnsTaskNew(String name, Task<String> task) throws SNSException {
        try {
            return await(name, task, true);
        } catch (CommonException e) {
            throw (SNSException) e;
        }
    }

    public <T extends JsonBean> void exceuteImTaskWithCallbackNew(String name, Task<String> task, Listener<T> listener,
        Class<T> clazz) {
        // With no task, the listener gets the internal error synchronously and nothing is
        // registered.
        if (task == null) {
            listener.onError(ErrorCode.INTERNAL_ERROR.getCode(), ErrorCode.INTERNAL_ERROR.getMessage());
            return;
        }
        task.addOnCompleteListener(Runnable::run, completed -> {
            if (!completed.isSuccessful()) {
                IMException exception = (IMException) toException(completed.getException(), false);
                HMSLog.e(TAG, name + " failed: " + exception.getErrorMsg());
                // Resolvable failures go to onUpdate with the exception carrying the
                // ResolvableApiException; all other failures go to onError.
                if (exception.isNeedUpgrade()) {
                    listener.onUpdate(exception);
                } else {
                    listener.onError(exception.getErrorCode(), exception.getErrorMsg());
                }
                return;
            }
            T result = Converter.convertStrToJsonBean(completed.getResult(), clazz);
            // convertStrToJsonBean returns null for a null result, for text that is not a JSON
            // object, or when the class cannot be instantiated; each of these is reported as a
            // serialization failure.
            if (result == null) {
                listener.onError(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getCode(),
                    ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getMessage());
            } else {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Even for calls without a payload, the result is parsed into an IMVoid, so a non-JSON result
     * reports a serialization error.
     */
    public void exceuteImTaskWithCallbackNew(String name, Task<String> task, Listener<IMVoid> listener) {
        exceuteImTaskWithCallbackNew(name, task, listener, IMVoid.class);
    }
}
