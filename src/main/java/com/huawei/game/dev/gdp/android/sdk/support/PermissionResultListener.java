/*
 * Bridges the system's permission answer to the caller's task: when the request task completes, it
 * closes the explanation dialog and completes the TaskCompletionSource with the answers or the
 * failure.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;

/**
 * Closes the explanation dialog once the system's request is answered and passes the answers on.
 */
public class PermissionResultListener implements OnCompleteListener<List<PermissionGrant>> {
    private final PermissionDialogHandler dialogHandler;

    private final List<CloseOptions> items;

    private final TaskCompletionSource<PermissionStatus> completionSource;

    public PermissionResultListener(PermissionDialogHandler dialogHandler, List<CloseOptions> items,
        TaskCompletionSource<PermissionStatus> completionSource) {
        this.dialogHandler = dialogHandler;
        this.items = items;
        this.completionSource = completionSource;
    }

    @Override
    public void onComplete(Task<List<PermissionGrant>> task) {
        // The dialog is dismissed only when there were items to explain; an empty list leaves
        // dialogHandler untouched.
        if (!items.isEmpty()) {
            dialogHandler.dismissDialog();
        }
        if (task.isSuccessful()) {
            completionSource.setResult(new PermissionStatus(task.getResult()));
        } else {
            // A failed request fails the outer task with the same exception instead of yielding an
            // empty status.
            completionSource.setException(task.getException());
        }
    }
}
