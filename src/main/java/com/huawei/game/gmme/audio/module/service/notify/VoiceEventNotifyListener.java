/*
 * Handles the result of an event-notify HTTP call. A failed return code is logged with the
 * player's open id. A success refreshes the shared heartbeat start time and logs the request
 * fields. The request being reported is the request field inherited from EventNotifyListener.
 */
package com.huawei.game.gmme.audio.module.service.notify;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.https.response.EventNotifyResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.listener.EventNotifyListener;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.model.Rtn;

/**
 * 事件上报监听
 */
public class VoiceEventNotifyListener extends EventNotifyListener {
    private static final String TAG = "Hwat";

    @Override
    public void onSuccess(HttpBaseResponse<EventNotifyResponse> response) {
        // RtnUtils turns the HTTP response into a return code; on failure the method returns
        // before touching the heartbeat time.
        Rtn rtn = RtnUtils.getRtn(response);
        if (!rtn.isSuccess()) {
            LogUtil.e(TAG, "call eventNotify failed, player: "
                    + EngineContextCache.getInstance().getOpenId(EngineContextCache.getInstance().getPlayerId())
                    + ", by rtcCode: " + rtn.getCode() + ", rtnMsg: " + rtn.getMsg());
            return;
        }
        RefreshEvent.getInstance().setHeartStartTime(System.currentTimeMillis());
        LogUtil.e(TAG, "request_id=" + request.getRequestId()
                + ",type=" + request.getEventType() + ",room_id=" + request.getRoomId() + " notify success");
    }

    @Override
    public void onFailure(Exception e) {
        // Transport failures are only logged, and the heartbeat time is left unchanged.
        LogUtil.e(TAG, "request_id=" + request.getRequestId()
                + ",type=" + request.getEventType() + ",room_id=" + request.getRoomId() + " notify failed");
    }
}
