/*
 * Fallback room type for any scenario the factory does not map: every callback only logs a warning
 * and takes no other action.
 */
package com.huawei.game.gmme.voice.core.room.type;

import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.model.Player;
import com.huawei.game.gmme.voice.core.room.PlayerCallback;

public class UnsupportedRoomType implements PlayerCallback {
    private static final String TAG = "Hwat";

    private UnsupportedRoomType() {
    }

    private static class InstanceHolder {
        private static final UnsupportedRoomType INSTANCE = new UnsupportedRoomType();
    }

    public static UnsupportedRoomType getInstance() {
        return UnsupportedRoomType.InstanceHolder.INSTANCE;
    }

    @Override
    public void onJoinSuccess(String openId, int channelId, String userId) {
        LogUtil.w(TAG, "Do not need callback by room type don't support right now , roomId: " + openId);
    }

    @Override
    public void onJoinFailure(String openId, int error) {
        LogUtil.w(TAG, "join failed by room type don't support right now, roomId: " + openId);
    }

    /**
     * Returns null, so any caller converting players for an unmapped scenario must check for null
     * before using the result.
     */
    @Override
    public Player convertPlayer(String openId, int channelId, int userId) {
        LogUtil.w(TAG, "get room convert player failed by room type don't support right now, openId: " + openId);
        return null;
    }

    /**
     * Returns 0, the same value NationalRoomType reports, so this value alone does not tell the
     * two types apart.
     */
    @Override
    public int getScenario() {
        LogUtil.w(TAG, "Do not need set scenario by room type don't support right now");
        return 0;
    }
}
