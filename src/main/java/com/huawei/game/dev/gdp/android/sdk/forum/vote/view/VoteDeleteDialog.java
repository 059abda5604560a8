package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.ConfirmDialogBase;

/**
 * Asks before a vote is taken out of the post being edited.
 */
public class VoteDeleteDialog extends ConfirmDialogBase {
    public VoteDeleteDialog(Context context) {
        super("VoteDeleteDialog", R.string.gdp_forum_vote_delete_tips, context);
    }
}
