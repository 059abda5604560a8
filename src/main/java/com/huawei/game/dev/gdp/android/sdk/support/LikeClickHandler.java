package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.request.LikeReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The like card actions: a topic's on the plate page ("tid"), a reply's on the topic page
 * ("pid"). The result goes out on the bus under the action's type, as the cards read it.
 */
public class LikeClickHandler implements ActionHandler {
    private final EventType type;

    private final String idKey;

    private final int dataType;

    public LikeClickHandler(EventType type, String idKey, int dataType) {
        this.type = type;
        this.idKey = idKey;
        this.dataType = dataType;
    }

    @Override
    public EventType getActionType() {
        return type;
    }

    @Override
    public void handleClick(FLContext flContext, FLCell<? extends FLCardData> flCell, JSONObject param) {
        UserStatusChecker.checkUser(new LikeActionHandler(type.getValue(), param, flCell) {
            @Override
            LikeReq createRequest(JSONObject json) {
                return LikeReq.newBuilder().setDataType(dataType).setDataId(json.optString(idKey))
                    .setOper(json.optInt("opr")).build();
            }

            @Override
            void onLikeResult(LikeReq req, boolean isSuccess, String rtnCode, String errMsg) {
                // The cards read it as a ForumPlateInfo: name the id, count the opr, enabled the
                // success, description and icon the code and message.
                JSONObject result = new JSONObject();
                try {
                    result.put("name", param.optString(idKey)).put("count", req.getOper())
                        .put("enabled", isSuccess).put("description", rtnCode).put("icon", errMsg);
                } catch (JSONException e) {
                    Log2.info("LikeClickHandler", "like result: " + e.getMessage());
                }
                EventBus.getInstance().post(type.getValue(), result.toString());
            }
        });
    }
}
