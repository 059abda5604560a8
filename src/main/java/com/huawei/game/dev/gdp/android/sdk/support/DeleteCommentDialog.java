/*
 * Shows a confirmation dialog for deleting one comment and sends a delete request through
 * ForumService when the positive button is pressed. The constructor stores the id and the
 * callback, then binds the button listener. A zero id is rejected locally with an error toast. A
 * server failure shows the same toast. A success first notifies the optional SuccessCallback and
 * then shows a success toast.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteCommentReq;

public class DeleteCommentDialog extends ConfirmDialogBase {
    private long commentId;

    private SuccessCallback callback;

    @Override
    protected String getMessage() {
        return "DeleteCommentDialog";
    }

    /**
     * bindClickListener runs last, after commentId and callback are set, because the click handler
     * reads both.
     */
    public DeleteCommentDialog(Context context,long commentId, SuccessCallback callback) {
        super("DeleteCommentDialog", R.string.gdp_forum_operation_is_delete_comment, context);
        this.commentId = commentId;
        this.callback = callback;
        bindClickListener();
    }

    private void bindClickListener() {
        setButtonListener((activity, dialogInterface, which) -> onDialogClick(activity, dialogInterface, which));
    }

    private void onDialogClick(Activity activity, DialogInterface dialogInterface, int which) {
        // Only the positive button acts; every other button falls through and does nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // delete comment confirmed
            if (commentId == 0) {
                Log2.info("DeleteCommentDialog", "get empty cid");
                ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                return;
            }
            // The id is sent as its decimal string, so 12345 becomes "12345".
            ForumDeleteCommentReq forumDeleteCommentReq = new ForumDeleteCommentReq(String.valueOf(commentId));
            ForumService.getInstance()
                .deleteComment(getContext(), forumDeleteCommentReq, new DeleteCallback() {
                    @Override
                    public void onFailure() {
                        Log2.debug("DeleteCommentDialog", "delete comment failed");
                        ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                    }

                    @Override
                    public void onSuccess() {
                        // The caller's SuccessCallback runs before the toast, and only when the
                        // server reports success.
                        notifySuccess();
                        // delete comment success
                        ToastHelper.showAsync(getContext().getString(R.string.gdp_forum_base_delete_success_toast));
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
