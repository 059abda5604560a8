/*
 * Sends a like or unlike request once a user check passes, then mirrors the outcome in a card's
 * data. As a LoginCallback, onRetry starts the check again through UserStatusChecker. onSuccess
 * builds the request with the subclass's createRequest, sends it through ForumService, and hands
 * every result to onLikeResult before it touches the card. Only a successful reply updates the
 * cell's "likes" and "isLiked" entries.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONObject;

public abstract class LikeActionHandler implements LoginCallback {
    private JSONObject json;
    private FLCell<? extends FLCardData> cell;
    private String tag;

    public LikeActionHandler(String tag, JSONObject json, FLCell<? extends FLCardData> cell) {
        this.tag = tag;
        this.json = json;
        this.cell = cell;
    }

    @Override
    public void onCheckFailed() {
        Log2.debug(tag, "check user status failed");
    }

    @Override
    public void onRetry() {
        UserStatusChecker.checkUser(this);
    }

    @Override
    public void onSuccess() {
        ForumService.getInstance().like(createRequest(json), (likeReq, isSuccess, rtnCode, errMsg) -> {
            onLikeResult(likeReq, isSuccess, rtnCode, errMsg);
            if (!isSuccess) {
                Log2.info(tag, "like failed. The rtnCode is " + rtnCode + ". The errMsg is " + errMsg);
                return;
            }

            FLMap map = cell.getData().getData();
            // A missing count starts at 0; e.g. likes 5 with oper 0 becomes likes 6 and isLiked 1,
            // while any other oper stores likes 4 and isLiked 0.
            int likes = map.optInt("likes", 0);
            int isLiked = 0;
            if (likeReq.getOper() == 0) {
                isLiked = 1;
                likes++;
            } else {
                likes--;
            }
            map.put("isLiked", isLiked);
            map.put("likes", likes);
        });
    }

    abstract LikeReq createRequest(JSONObject json);

    abstract void onLikeResult(LikeReq req, boolean isSuccess, String rtnCode, String errMsg);
}
