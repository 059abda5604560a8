/*
 * Drives the author-and-floor card on the reply page, adding a "more" button whose popup has a
 * single delete entry. setData records the post id in the moment cache and reads the "cid" of the
 * item that follows this card in its data group. A confirmed delete publishes a CommentDeleteInfo
 * event, rewrites the cache timestamp for the post and asks the flow list to refresh. build must
 * run before any click, because it stores the context and creates the menu that the click handlers
 * read.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.CommentDeleteInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MenuPopup;
import com.huawei.game.dev.gdp.android.sdk.support.DeleteCommentDialog;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.FlowListRefresher;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import java.util.Objects;

/**
 * 回帖页带楼层的个人信息卡片
 */
public class CommentPlayerWithFloorCard extends PlayerWithFloorCard<CommentPlayerWithFloorCardData> {
    private static final String TAG = "PlayerWithFloorCard";

    private View moreImageView;

    /**
     * Group from the latest setData; getPageIndex and refresh read its cursor size to tell where
     * this comment sits.
     */
    private FLDataGroup dataGroup;

    private long postId;

    /**
     * The "cid" of the item after this card's cursor position, or 0 when this card's item is the
     * last one.
     */
    private long commentId;

    private MenuPopup moreMenu;

    private FLContext context;

    private CommentPlayerWithFloorCardData data;

    /**
     * A timestamp is recorded with index -1 before super.setData runs; this.data changes only when
     * the argument is a CommentPlayerWithFloorCardData, and postId is then copied from it.
     */
    @Override
    protected void setData(FLContext context, FLDataGroup group, PlayerWithFloorCardData data) {
        this.dataGroup = group;
        if (data instanceof CommentPlayerWithFloorCardData) {
            this.data = (CommentPlayerWithFloorCardData) data;
        }
        PgsMomentCache.getInstance().getPostModel().recordTimestamp(-1, this.data.postId, true);
        super.setData(context, group, data);
        postId = this.data.postId;
        // next() is called on the cursor returned here, so the comment id comes from the following
        // item rather than this one.
        updateCommentId(group.getCursor());
    }

    /**
     * 更新为下一条数据的评论id，没有下一条时为0
     */
    private void updateCommentId(FLDataGroup.Cursor cursor) {
        commentId = !cursor.hasNext() ? 0L : cursor.next().getData().optLong("cid");
    }

    /**
     * With more than one item in the group, the cached id for the post is turned into a zero-based
     * index, so an id of 3 gives 2; otherwise, including a null group, the result is 0.
     */
    private int getPageIndex(long postId) {
        if (dataGroup != null && dataGroup.getCursor().getSize() > 1) {
            return PgsMomentCache.getInstance().getPostModel().findIdByTimestamp(postId) - 1;
        }
        return 0;
    }

    private void onMoreClicked(View view) {
        if (moreMenu.isShowing()) {
            moreMenu.dismiss();
        } else {
            moreMenu.show();
        }
    }

    /**
     * Only an item whose text equals the delete string opens the dialog; any other text just
     * closes the menu, while empty text returns early and leaves the menu open.
     */
    private void onMenuItemClick(AdapterView parent, View view, int position, long id) {
        String itemText = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(itemText)) {
            Log2.debug(TAG, "get empty menu");
            return;
        }

        if (Objects.equals(itemText, context.getContext().getString(R.string.gdp_forum_comments_popmenu_delete))) {
            showDeleteDialog();
        }
        moreMenu.dismiss();
    }

    private void showDeleteDialog() {
        // The dialog's callback runs the post-delete updates in onDeleted.
        new DeleteCommentDialog(context.getContext(), postId, () -> {
            onDeleted();
        }).show();
    }

    /**
     * refresh() reads the comment position from the cache. It runs before recordTimestamp changes
     * that cache, so the event carries the position from before the delete.
     */
    private void onDeleted() {
        refresh();
        // Runs after refresh(), storing the post's timestamp at its zero-based page index with the
        // flag false, where setData passes -1 and true.
        PgsMomentCache.getInstance().getPostModel().recordTimestamp(getPageIndex(postId), postId, false);
        PgsMomentCache.getInstance().getPostModel().setLoaded(true);
        FlowListRefresher.refreshByCid(postId);
    }

    private void bindMoreClick() {
        moreImageView.setOnClickListener(this::onMoreClicked);
    }

    /**
     * The previous comment is attached only when the cached position is above 1 and equals the
     * group size, meaning this is the last item: with 4 items and position 4, the timestamp at 3
     * is sent.
     */
    private void refresh() {
        CommentDeleteInfo info = new CommentDeleteInfo();
        info.setPostId(postId);
        info.setCommentId(commentId);
        int pageIndexTemp = PgsMomentCache.getInstance().getPostModel().findIdByTimestamp(postId);
        if (pageIndexTemp > 1 && dataGroup.getCursor().getSize() == pageIndexTemp) {
            info.setPreviousComment(
                    PgsMomentCache.getInstance()
                            .getPostModel()
                            .getTimestamp(pageIndexTemp - 1));
        }
        EventBus.getInstance()
                .post(EventType.CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE.getValue(), JsonUtils.toJson(info));
    }

    /**
     * Builds a one-entry menu anchored to the more button; moreMenu stays null until this runs.
     */
    private void bindClick() {
        (moreMenu = new MenuPopup(context.getContext(), moreImageView, Lists
                .newArrayList(context.getContext()
                        .getString(R.string.gdp_forum_comments_popmenu_delete))))
                .setOnItemClickListener(this::onMenuItemClick);
    }

    /**
     * Calls bindClick before bindMoreClick, so moreMenu already exists when a tap on the more
     * button calls onMoreClicked.
     */
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        View rootView = super.build(context, parent);
        this.context = context;
        moreImageView = rootView.findViewById(R.id.comment_more_image);
        bindClick();
        bindMoreClick();
        return rootView;
    }
}
