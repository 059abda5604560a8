/*
 * RecyclerView adapter that shows a list of comment beans as rows, each holding one ReplyTextView.
 * onBindViewHolder delegates to bindItem, which converts a CommentListBean into a ReplyInfo with
 * author and replied-to user and hands it to the view, then sets the row padding by position.
 * getItemCount reads the comments list directly, so setComments must have supplied a non-null list
 * before the RecyclerView asks for a count. The padding of the first bound row is kept in shared
 * state and reused for every later row.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.CommentListBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.ReplyInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UserInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.ReplyTextView;

import java.util.List;

/**
 * comments adapter
 */
public class CommentCardAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    private Context context;

    private List<CommentListBean> comments;

    /**
     * Left, top, right and bottom padding of the reply view as inflated, captured on the first
     * bind and reused to restore rows whose padding was zeroed.
     */
    private int[] itemPadding;

    /**
     * constructor
     *
     * @param context
     */
    public CommentCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it identifies a slot rather than a particular
        // comment.
        return position;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new CommentViewHolder(layoutInflater.inflate(R.layout.gdp_commentcard_item_layout, parent, false));
    }

    /**
     * setComments
     *
     * @param comments
     */
    public void setComments(List<CommentListBean> comments) {
        this.comments = comments;
    }

    private void bindItem(CommentViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Captured before any setPadding call in this method, so it records the layout's own
        // padding and not the zeros applied to a last row.
        if (itemPadding == null) {
            itemPadding = new int[] {holder.replyTextView.getPaddingLeft(), holder.replyTextView.getPaddingTop(),
                holder.replyTextView.getPaddingRight(), holder.replyTextView.getPaddingBottom()};
        }

        CommentListBean comment = comments.get(position);
        if (comment != null) {
            bindComment(comment, holder.replyTextView);
        }

        // Holders are recycled, so both branches are needed: a holder zeroed as the last row may
        // be rebound to a middle row. With 3 comments, position 2 gets 0,0,0,0 and positions 0 and
        // 1 get the saved padding.
        if (position == comments.size() - 1) {
            holder.replyTextView.setPadding(0, 0, 0, 0);
        } else {
            holder.replyTextView.setPadding(itemPadding[0], itemPadding[1], itemPadding[2], itemPadding[3]);
        }
    }

    private void bindComment(CommentListBean content, ReplyTextView replyTextView) {
        if (content == null) {
            return;
        }
        replyTextView.setShowHostStamp(true);
        replyTextView.setShowModeratorStamp(true);
        // The host stamp priority is set one above whatever the view reports for the moderator
        // stamp.
        replyTextView.setHostPriority(replyTextView.getModeratorStampPriority() + 1);
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.setText(content.getContent());
        UserInfo userInfo = new UserInfo();
        // Author fields are copied one by one into a fresh UserInfo; when the bean has no user,
        // replyInfo keeps no user at all.
        CommentListBean.User user = content.getUser();
        if (user != null) {
            userInfo.setVerified(user.getVerified());
            userInfo.setName(user.getName());
            userInfo.setType(user.getType());
            userInfo.setOfficial(user.getOfficial());
            replyInfo.setUser(userInfo);
        }
        UserInfo replyUser = new UserInfo();
        // Same copy for the user being replied to; a null bean leaves replyUser unset on
        // replyInfo.
        CommentListBean.User replyUserBean = content.getReplyUser();
        if (replyUserBean != null) {
            replyUser.setVerified(replyUserBean.getVerified());
            replyUser.setName(replyUserBean.getName());
            replyUser.setType(replyUserBean.getType());
            replyUser.setOfficial(replyUserBean.getOfficial());
            replyInfo.setReplyUser(replyUser);
        }
        // Only the reply data is passed; the four remaining arguments are null.
        replyTextView.setReplyData(replyInfo, null, null, null, null);
    }
}
