/*
 * Handles join outcomes for the room type the factory returns for scenario 2: success goes to the
 * engine's event handler as a national-room join, failure is reported through RoomRequestHandler,
 * and converted players keep their user id.
 */
package com.huawei.game.gmme.voice.core.room.type;

import com.huawei.game.gmme.model.Player;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.voice.core.room.PlayerCallback;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;

public class NationalRoomType implements PlayerCallback {
    @Override public int getScenario() {
        return 0;
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialization guarantees only one is created.
     */
    private static class InstanceHolder {
        private static final NationalRoomType INSTANCE = new NationalRoomType();
    }

    private NationalRoomType() {
    }

    public static NationalRoomType getInstance() {
        return NationalRoomType.InstanceHolder.INSTANCE;
    }

    @Override
    public void onJoinSuccess(String openId, int channelId, String userId) {
        GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onJoinNationalRoom(openId, channelId, userId);
    }

    @Override
    public void onJoinFailure(String openId, int error) {
        RoomRequestHandler.notifyError(openId, 2, error, "join room failed");
    }

    /**
     * All three values are passed on, so the Player carries the numeric user id.
     */
    @Override
    public Player convertPlayer(String openId, int channelId, int userId) {
        return new Player(openId, channelId, userId);
    }
}
