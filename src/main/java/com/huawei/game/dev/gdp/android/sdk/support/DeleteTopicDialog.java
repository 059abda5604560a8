/*
 * Confirmation dialog that deletes a forum topic when the user accepts it. The constructor
 * registers onConfirmClick as the button listener. A positive click with a nonzero id sends a
 * ForumDeleteTopicReq through ForumService. The asynchronous reply then either shows an error
 * toast, or notifies the optional SuccessCallback and shows a success toast.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteTopicReq;

public class DeleteTopicDialog extends ConfirmDialogBase {
    private long topicId;

    private SuccessCallback callback;

    public DeleteTopicDialog(Context context, long topicId, SuccessCallback callback) {
        super("DeleteTopicDialog", R.string.gdp_forum_operation_is_delete_topic, context);
        this.topicId = topicId;
        this.callback = callback;
        initListener();
    }

    @Override
    protected String getMessage() {
        return "DeleteTopicDialog";
    }

    private void initListener() {
        setButtonListener((activity, dialog, which) -> onConfirmClick(activity, dialog, which));
    }

    private void onConfirmClick(Activity activity, DialogInterface dialog, int which) {
        // Only the positive button (DialogInterface.BUTTON_POSITIVE is -1) starts the deletion;
        // any other button returns without doing anything here.
        if (which != -1) {
            return;
        }
        // An id of 0 is treated as missing, so no request is sent and the generic server-error
        // toast is shown instead.
        if (topicId == 0) {
            Log2.info("DeleteTopicDialog", "get empty tid");
            ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_server_error_toast));
            return;
        } else {
            ForumDeleteTopicReq request = new ForumDeleteTopicReq(String.valueOf(topicId));
            ForumService.getInstance().deleteTopic(getContext(), request, new DeleteCallback() {
                @Override
                public void onFailure() {
                    Log2.info("DeleteTopicDialog", "delete topic failed");
                    ToastHelper.showAsync(DeleteTopicDialog.this.getContext()
                            .getString(R.string.gdp_forum_base_server_error_toast));
                }

                @Override
                public void onSuccess() {
                    // The caller is notified before the success toast is queued; notifySuccess
                    // skips a null callback.
                    DeleteTopicDialog.this.notifySuccess();
                    ToastHelper.showAsync(DeleteTopicDialog.this.getContext()
                            .getString(R.string.gdp_forum_base_delete_success_toast));
                }
            });
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
