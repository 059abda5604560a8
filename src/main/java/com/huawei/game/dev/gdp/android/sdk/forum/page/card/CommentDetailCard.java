/*
 * Shows one reply in a reply page list and lets a tap on it start a reply in the page's bottom
 * input. build inflates the view and sets up the stamps and the click handler. setData subscribes
 * to delete events, fills the CommentTextView, sets the separator line and last stores the data
 * that the click and delete handlers read. The host page's bottom input and the shared post model
 * in PgsMomentCache are the state it shares with the page: a tap writes a hint and the draft
 * content there. unbind drops the delete subscription.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.ReplyInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UserInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.CommentDeleteInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.CommentTextView;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.jmessage.api.EventCallback;

public class CommentDetailCard extends FLCard<CommentDetailCardData> {
    private CommentTextView replyInfoView;
    private View itemLineView;
    private FLContext context;
    /**
     * Id returned by subscribe, released and reset to 0 in unbind.
     */
    private int deleteSubscription;
    /**
     * Set at the end of setData; handlers that fire before then see null.
     */
    private CommentDetailCardData cardData;

    private void subscribeDeleteEvents() {
        deleteSubscription =
            EventBus.getInstance()
                .getEventSource()
                .subscribe(
                    EventType.CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE.getValue(),
                    message -> onDeleteComment(message));
    }

    private void readFirstCommentId(FLDataGroup.Cursor cursor) {
        if (!cursor.hasNext()) {
            return;
        }
        cursor.next().getData().optLong("cid");
    }

    /**
     * The bottom input's own click handler runs first through callOnClick, and only then is the
     * hint set. For the user's own reply the hint is just the reply label and the draft is
     * cleared. For anyone else's reply the hint ends with their nickname and the draft starts with
     * replyTarget.
     */
    private void bindReplyClick(View view) {
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                context.getActivity().findViewById(R.id.activity_gdp_pgs_reply_bottom_text).callOnClick();
                EditText editText = context.getActivity().findViewById(R.id.activity_gdp_pgs_reply_bottom_text);
                // In age-adapter mode the input's text is sized to the body1 dimension.
                if (TextSizeUtils.isAgeAdapterMode(context.getContext())) {
                    TextSizeUtils.applyTextSize(context.getContext(), editText, context.getContext().getResources().getDimension(R.dimen.emui_text_size_body1));
                }
                if (cardData.isOwnReply()) {
                    editText.setHint(context.getContext().getResources().getString(R.string.gdp_forum_post_comment_reply));
                    PgsMomentCache.getInstance().getPostModel().setContent("");
                } else {
                    editText.setHint(context.getContext().getResources().getString(R.string.gdp_forum_post_comment_reply) + cardData.nickName);
                    PgsMomentCache.getInstance().getPostModel().setContent(cardData.replyTarget);
                }
            }
        });
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, CommentDetailCardData data) {
        // The subscription is made before cardData is stored, so a delete message that arrives in
        // between is dropped by the null check in onDeleteComment.
        subscribeDeleteEvents();
        bindReplyInfo(data);
        updateLineVisibility(group.getCursor());
        readFirstCommentId(group.getCursor());
        cardData = data;
    }

    /**
     * Hides the separator when the group's size equals the lastId kept in the shared post model.
     * For example, a size of 10 with lastId 10 hides it, and any other size shows it.
     */
    private void updateLineVisibility(FLDataGroup.Cursor cursor) {
        int lastId = PgsMomentCache.getInstance().getPostModel().getLastId();
        if (cursor.getSize() == lastId) {
            itemLineView.setVisibility(View.GONE);
        } else {
            itemLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the text and the author's name, verification, type and official flag are passed; the
     * other three bindComment arguments are null.
     */
    private void bindReplyInfo(CommentDetailCardData data) {
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.setText(data.content);
        UserInfo replyUser = new UserInfo();
        replyUser.setVerified(data.verified);
        replyUser.setName(data.userName);
        replyUser.setType(data.userType);
        replyUser.setOfficial(data.official);
        replyInfo.setReplyUser(replyUser);
        replyInfoView.bindComment(replyInfo, null, null, null);
    }

    /**
     * Every delete message on the bus reaches every bound card, and only the card whose commentId
     * equals the deleted id hides its separator line. A payload that parses to null, or a card
     * with no stored data, does nothing.
     */
    private void onDeleteComment(EventCallback.Message message) throws RemoteException {
        CommentDeleteInfo deleteInfo =
            JsonUtils.fromJson(message.getPayload(String.class), CommentDeleteInfo.class);
        if (deleteInfo == null) {
            return;
        }
        if (cardData == null) {
            Log2.info("CommentDetailCard", "commentDetailCardData is null");
            return;
        }
        if (deleteInfo.getCommentId() == cardData.commentId) {
            itemLineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        View view = null;
        context = flContext;
        LayoutInflater inflater = LayoutInflater.from(flContext.getContext());
        view = inflater.inflate(R.layout.gdp_forum_replycard_layout, parent, false);
        replyInfoView = view.findViewById(R.id.tv_reply_info);
        // In age-adapter mode the reply text uses the body2 size.
        if (TextSizeUtils.isAgeAdapterMode(flContext.getContext())) {
            TextSizeUtils.applyTextSize(flContext.getContext(), replyInfoView, flContext.getContext().getResources().getDimension(R.dimen.gdp_text_size_body2));
        }
        itemLineView = view.findViewById(R.id.item_line);
        replyInfoView.setShowHostStamp(true);
        replyInfoView.setShowModeratorStamp(true);
        // The host stamp priority is set one above the moderator's, so the two never share a
        // value.
        int modtorPriority = replyInfoView.getModeratorStampPriority();
        replyInfoView.setHostPriority(modtorPriority+1);

        View replyContainer = view.findViewById(R.id.reply_container);
        bindReplyClick(replyContainer);
        return view;
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        EventBus.getInstance().getEventSource().unsubscribe(deleteSubscription);
        // Resetting to 0 marks that no subscription id is held.
        deleteSubscription = 0;
    }
}
