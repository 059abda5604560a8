/*
 * Editor view for a vote embedded in a post. It extends VoteView with a close button inserted as
 * the first child and keeps the bound vote and the editor item that holds it. A tap on that button
 * hands the item to an ItemDeleteListener, so bindData should run before any tap.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.support.ItemDeleteListener;

/**
 * A vote inside the rich text editor: its summary and a button that removes it.
 */
public class PostVoteView extends VoteView {
    private final ImageView removeButton;

    private VoteDetailBean voteDetailBean;

    private LinearLayout itemLayout;

    public PostVoteView(Context context) {
        this(context, null);
    }

    public PostVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeButton = new ImageView(context);
        removeButton.setImageResource(R.drawable.gdp_forum_ic_public_close_filled);
        int size = getResources().getDimensionPixelSize(R.dimen.gdp_forum_vote_remove_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.END;
        // Index 0 places the button before any children that VoteView's constructor already added,
        // and END gravity pushes it to the trailing edge.
        addView(removeButton, 0, params);
    }

    /**
     * Shows the vote; itemLayout is the editor item the vote sits in, handed to the remove
     * listener.
     */
    public void bindData(VoteDetailBean detailBean, LinearLayout itemLayout) {
        this.voteDetailBean = detailBean;
        this.itemLayout = itemLayout;
        setVoteData(detailBean);
    }

    public VoteDetailBean getVoteDetailBean() {
        return voteDetailBean;
    }

    public void setVoteRemovedListener(ItemDeleteListener listener) {
        // The lambda reads itemLayout when tapped, not when set. The item from the latest bindData
        // is therefore passed even if the listener was set earlier, and null is passed before any
        // bindData.
        removeButton.setOnClickListener(view -> listener.onItemDelete(itemLayout));
    }
}
