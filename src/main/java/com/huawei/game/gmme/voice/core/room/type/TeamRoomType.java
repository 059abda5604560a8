/*
 * Handles join outcomes for scenario 1: success goes to the engine's event handler as a team-room
 * join, failure is reported through RoomRequestHandler, and converted players are built without a
 * user id.
 */
package com.huawei.game.gmme.voice.core.room.type;

import com.huawei.game.gmme.model.Player;
import com.huawei.game.gmme.voice.GameVoiceEngineImpl;
import com.huawei.game.gmme.voice.core.room.PlayerCallback;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;

public class TeamRoomType implements PlayerCallback {
    @Override public int getScenario() {
        return 1;
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialization guarantees only one is created.
     */
    private static class InstanceHolder {
        private static final TeamRoomType INSTANCE = new TeamRoomType();
    }

    private TeamRoomType() {
    }

    public static TeamRoomType getInstance() {
        return TeamRoomType.InstanceHolder.INSTANCE;
    }

    @Override
    public void onJoinSuccess(String openId, int channelId, String userId) {
        GameVoiceEngineImpl.getInstance().getGmmeEventHandler().onJoinTeamRoom(openId,channelId,userId);
    }

    @Override
    public void onJoinFailure(String openId, int error) {
        RoomRequestHandler.notifyError(openId, 1, error, "join room failed");
    }

    /**
     * userId is dropped here; the Player gets only openId and channelId.
     */
    @Override
    public Player convertPlayer(String openId, int channelId, int userId) {
        return new Player(openId, channelId);
    }
}
