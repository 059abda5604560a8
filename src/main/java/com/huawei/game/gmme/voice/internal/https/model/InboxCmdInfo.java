package com.huawei.game.gmme.voice.internal.https.model;

import com.huawei.game.common.annotation.Result;

/**
 * A command the gateway holds for this player, e.g. {"cmdName":"Mute"} for a server room.
 */
public class InboxCmdInfo {
    @Result("roomId")
    private String roomId;

    @Result("cmd")
    private String cmd;

    public String getRoomId() {
        return roomId;
    }

    public String getCmd() {
        return cmd;
    }
}
