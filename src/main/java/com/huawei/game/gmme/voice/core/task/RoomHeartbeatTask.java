/*
 * Runs as a task that reads the event type and room id from the shared RefreshEvent object. When
 * the type is the room heartbeat, it sends that event for the room to the edge service. Any other
 * event type makes the run do nothing.
 */
package com.huawei.game.gmme.voice.core.task;

import android.text.TextUtils;

import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.task.manger.ITaskExcutor;
import com.huawei.game.gmme.audio.module.service.notify.VoiceEventNotifyListener;

public class RoomHeartbeatTask implements ITaskExcutor {
    private static final String TAG = "Hwbr";

    @Override
    public void run() {
        // Both values are read into locals once, so the check and the send use the same pair.
        final int eventType = RefreshEvent.getInstance().getEventType();
        final String roomId = RefreshEvent.getInstance().getRoomId();

        if (eventType == GmmeConstants.EventType.ROOM_HEARTBEAT) {
            // An empty room id is logged and the heartbeat for this run is skipped.
            if (TextUtils.isEmpty(roomId)) {
                LogUtil.e(TAG, "the roomId is empty!");
                return;
            }

            // 发送房间心跳事件
            MmeEdgeService.getInstance()
                    .eventNotify(eventType, roomId, true, null, new VoiceEventNotifyListener());
        }
    }
}
