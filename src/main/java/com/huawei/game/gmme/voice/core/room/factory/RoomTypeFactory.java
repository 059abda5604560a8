/*
 * Selects the room-type singleton that handles join results and player conversion for a scenario
 * code.
 */
package com.huawei.game.gmme.voice.core.room.factory;

import com.huawei.game.gmme.voice.core.room.PlayerCallback;
import com.huawei.game.gmme.voice.core.room.type.NationalRoomType;
import com.huawei.game.gmme.voice.core.room.type.TeamRoomType;
import com.huawei.game.gmme.voice.core.room.type.UnsupportedRoomType;

/**
 * Maps a room scenario to the handler of that room type.
 */
public class RoomTypeFactory {
    public static PlayerCallback getCallback(int scenario) {
        PlayerCallback callback;
        // Scenario 1 gives TeamRoomType and 2 gives NationalRoomType; any other value, including 0
        // or negatives, falls back to UnsupportedRoomType, so the result is never null.
        switch (scenario) {
            case 1:
                callback = TeamRoomType.getInstance();
                break;
            case 2:
                callback = NationalRoomType.getInstance();
                break;
            default:
                callback = UnsupportedRoomType.getInstance();
                break;
        }
        return callback;
    }
}
