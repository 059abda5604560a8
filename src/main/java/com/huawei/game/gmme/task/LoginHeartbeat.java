package com.huawei.game.gmme.task;

import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.https.service.MmeEdgeService;
import com.huawei.game.gmme.audio.module.service.notify.VoiceEventNotifyListener;
import com.huawei.game.gmme.model.RefreshEvent;
import com.huawei.game.gmme.task.manger.ITaskExcutor;

/**
 * Sends the login heartbeat while no room heartbeat has taken over (the mirror of
 * RoomHeartbeatTask).
 */
public class LoginHeartbeat implements ITaskExcutor {
    @Override
    public void run() {
        if (RefreshEvent.getInstance().getEventType() == GmmeConstants.EventType.LOGIN_HEARTBEAT) {
            MmeEdgeService.getInstance().eventNotify(GmmeConstants.EventType.LOGIN_HEARTBEAT, null, true, null,
                new VoiceEventNotifyListener());
        }
    }
}
