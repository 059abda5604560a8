/*
 * Confirmation dialog that, on the positive button, sends a delete request for one post id and
 * reports the outcome through toasts and an optional success callback. The constructor stores the
 * id and the callback before it registers onConfirm as the button listener, so the handler always
 * sees both set.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeletePostReq;

public class DeletePostDialog extends ConfirmDialogBase {

    private ConfirmDialogBase.SuccessCallback listener;

    private long postId;

    /**
     * Any button other than positive just returns, so cancelling sends nothing. A postId of 0 is
     * treated as missing: an error toast is shown and no request is made.
     */
    private void onConfirm(Activity abstractContext, DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        if (postId == 0) {
            Log2.info(getMessage(), "get empty pid");
            ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_server_error_toast));
            return;
        }
        // The id is sent as its decimal string, e.g. 12345L becomes "12345".
        ForumDeletePostReq req = new ForumDeletePostReq(String.valueOf(postId));
        ForumService.getInstance().deletePost(
                getContext(), req, new DeleteCallback() {
                    @Override
                    public void onFailure() {
                        Log2.info(getMessage(), "delete post failed");
                        ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                    }

                    @Override
                    public void onSuccess() {
                        // The caller's callback runs before the success toast is queued, and a
                        // failed delete never calls it.
                        notifySuccess();
                        ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_delete_success_toast));
                    }
                });
    }

    @Override
    protected String getMessage() {
        return "DeletePostDialog";
    }

    public DeletePostDialog(Context context, long pid, ConfirmDialogBase.SuccessCallback listener) {
        super("DeletePostDialog", R.string.gdp_forum_operation_is_delete_post, context);
        this.postId = pid;
        this.listener = listener;
        setupListener();
    }

    private void setupListener() {
        DeletePostDialog dialog = this;
        setButtonListener(dialog::onConfirm);
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
