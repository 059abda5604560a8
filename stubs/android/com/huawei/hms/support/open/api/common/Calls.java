/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: runs a request against the
 * engine as a completed Task: its JSON result, or the engine's ApiException.
 */
package com.huawei.hms.support.open.api.common;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public final class Calls {
    private Calls() {
    }

    public interface Request {
        Object run() throws Exception;
    }

    public static Task<String> task(Request request) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            Object result = request.run();
            source.setResult(result == null ? "{}" : result.toString());
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
