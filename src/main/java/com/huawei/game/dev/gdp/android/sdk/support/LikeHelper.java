package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ForumPlateInfo;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONObject;

/**
 * Likes or unlikes a post on the reply page: {"pid", "opr"} where opr 0 likes and 1 unlikes.
 * After sign-in the request goes out, and the result is posted on
 * CUSTOM_CLICK_LIKE_TOPIC_ON_REPLY_PAGE as a ForumPlateInfo (pid, opr, success, error code and
 * message), the shape the like cards read.
 */
public class LikeHelper {
    public void sendLike(FLContext flContext, FLCell<? extends FLCardData> cell, JSONObject json) {
        LikeActionHandler handler = new LikeActionHandler("LikeHelper", json, cell) {
            @Override
            LikeReq createRequest(JSONObject params) {
                return LikeReq.newBuilder().setDataType(LikeReq.DATA_TYPE_REPLY)
                    .setDataId(params.optString("pid")).setOper(params.optInt("opr")).build();
            }

            @Override
            void onLikeResult(LikeReq req, boolean isSuccess, String rtnCode, String errMsg) {
                ForumPlateInfo result = ForumPlateInfo.newBuilder().setName(json.optString("pid"))
                    .setCount(req.getOper()).setEnabled(isSuccess).setDescription(rtnCode).setIcon(errMsg).build();
                EventBus.getInstance().post(EventType.CUSTOM_CLICK_LIKE_TOPIC_ON_REPLY_PAGE.getValue(),
                    JsonUtils.toJson(result));
            }
        };
        UserService.getInstance().signIn(flContext.getContext(), PgsMomentReplyDetailActivity.class, handler);
    }
}
