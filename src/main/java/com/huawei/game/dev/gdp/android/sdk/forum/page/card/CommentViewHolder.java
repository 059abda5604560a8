/*
 * Holds the ReplyTextView of one comment row, looked up by id from the inflated item layout. When
 * the context is in age adapter mode, the holder also applies the body2 text size dimension to
 * that view.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ReplyTextView;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;

/**
 * CommentViewHolder
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * replyTextView
     */
    public ReplyTextView replyTextView;

    /**
     * constructor
     *
     * @param itemView
     */
    public CommentViewHolder(@NonNull View itemView) {
        super(itemView);
        replyTextView = itemView.findViewById(R.id.txtReplyInfo);
        // Outside age adapter mode, the text size from the layout is left unchanged.
        if (TextSizeUtils.isAgeAdapterMode(itemView.getContext())) {
            float replyTextSize = itemView.getContext()
                    .getResources()
                    .getDimension(R.dimen.gdp_text_size_body2);
            TextSizeUtils.applyTextSize(itemView.getContext(), replyTextView, replyTextSize);
        }
    }
}
