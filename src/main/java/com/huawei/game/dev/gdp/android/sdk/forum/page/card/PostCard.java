/*
 * Shows and toggles the like state of a post. build finds the like icon, count label and clickable
 * area, setData copies the like status, count and post id into fields, and a click sends a like or
 * unlike request. Results arrive on the shared event bus, subscribed to when the card becomes
 * ready and unsubscribed in unbind; only results whose pid matches this card's pid change the
 * local state and redraw the icon and count.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ForumPlateInfo;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.LikeHelper;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.jmessage.api.EventCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCard extends FLCard<PostCardData> {
    private ImageView likeIcon;

    private TextView likeCountView;

    private LinearLayout likeView;

    /**
     * Id of the like-result subscription, kept so unbind can cancel it.
     */
    private int subscriptionId;

    private LikeHelper likeHelper;

    private String pid;

    private long likeCount;

    /**
     * 0 shows the outline icon as not liked; any other value shows the filled icon.
     */
    private int likeOpr;

    /**
     * Results for other posts, unparsable payloads and failed requests only log; a success flips
     * the state from the returned opr. Example: likeOpr 0 and count 5 send opr 0, and a successful
     * reply with opr 0 sets likeOpr to 1 and count to 6; a later reply with opr 1 returns them to
     * 0 and 5.
     */
    private void onLikeResult(EventCallback.Message message) {
        String msg;
        String pidOfLikeResult;
        ForumPlateInfo likeResult = JsonUtils.fromJson((String) message.payload,
            ForumPlateInfo.class);
        if (likeResult == null) {
            msg = "likeResult is null.";
        } else {
            pidOfLikeResult = likeResult.getPid();
            if (TextUtils.isEmpty(pidOfLikeResult) || TextUtils.isEmpty(pid)
                || !pid.equals(pidOfLikeResult)) {
                msg = "pid of getData is not the same of likeResult";
            } else {
                if (likeResult.isSuccess()) {
                    Log2.warn("PostCard", "opr of likeResult is " + likeResult.getOpr());
                    likeOpr = likeResult.getOpr() == 0 ? 1 : 0;
                    likeCount = likeResult.getOpr() == 0 ? likeCount + 1 : likeCount - 1;
                    refreshLikeState();
                    return;
                } else {
                    msg = "like failed. The encode is " + likeResult.getErrorCode()
                        + ", The errMsg is " + likeResult.getErrorMessage();
                }
            }
        }
        Log2.info("PostCard", msg);
    }

    private void refreshLikeState() {
        likeIcon.setImageResource(likeOpr == 0 ? R.drawable.gdp_ic_public_thumbsup
            : R.drawable.gdp_ic_public_thumbsup_filled);
        // A count of 0 or less hides the number instead of showing it.
        if (likeCount > 0) {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText(String.valueOf(likeCount));
        } else {
            likeCountView.setVisibility(View.GONE);
        }
    }

    private void requestLike(FLContext flContext, View View) {
        if (likeHelper == null) {
            likeHelper = new LikeHelper();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The pid is read from the bound data; opr mirrors the current state, 1 when already
            // liked and 0 otherwise, and onLikeResult adds a like for 0 and removes one otherwise.
            jsonObject.put("pid", (getData()).pid);
            jsonObject.put("opr", (likeOpr == 1) ? 1 : 0);
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent.
            Log2.debug("PostCard", "put data to json error: " + e.toString());
        }
        likeHelper.sendLike(flContext, this, jsonObject);
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, PostCardData data) {
        likeOpr = data.likeStatus;
        likeCount = data.likeCount;
        pid = data.pid;
        refreshLikeState();
    }

    @Override
    protected View build(FLContext flContext, ViewGroup container) {
        View view = LayoutInflater.from(flContext.getContext())
            .inflate(R.layout.gdp_postcard_layout, container, false);
        likeIcon = view.findViewById(R.id.likeIcon);
        likeCountView = view.findViewById(R.id.likeNum);
        likeView = view.findViewById(R.id.likeView);
        return view;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        likeView.setOnClickListener((view) -> requestLike(flContext, view));
    }

    @Override
    protected void setReady(boolean ready) {
        super.setReady(ready);
        // Subscribes only when the card becomes ready; the subscription is cancelled in unbind,
        // not when ready turns false.
        if (ready) {
            subscriptionId = EventBus.getInstance().getEventSource().subscribe(
                EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_REPLY_PAGE.getValue(),
                (msg) -> onLikeResult(msg));
        }
    }

    @Override
    protected void unbind(FLContext flContext) {
        super.unbind(flContext);
        // Skips unsubscribing when the bus has no event source.
        if (EventBus.getInstance().getEventSource() != null) {
            EventBus.getInstance().getEventSource().unsubscribe(subscriptionId);
        }
    }
}
