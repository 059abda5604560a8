/*
 * Stands in for a missing instant-messaging engine: each override logs a warning holding only its
 * method name under its own tag and otherwise does nothing. getChannelInfo returns a new empty
 * object and init returns false.
 */
package game.nullengine;

import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.internal.api.GameIMEngine;
import com.huawei.game.gmme.model.ChannelInfo;
import com.huawei.game.gmme.model.EngineCreateParams;

/**
 * 防止NPE，放进去的空对象实例
 */
public class NullIMEngine extends GameIMEngine {
    public static final String TAG = "Hwbr";

    @Override
    public ChannelInfo getChannelInfo(String channelId) {
        LogUtil.w(TAG, "getChannelInfo");
        return new ChannelInfo();
    }

    @Override
    public void destroy() {
        LogUtil.w(TAG, "destroy");
    }

    @Override
    public boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler iGameMMEEventHandler) {
        LogUtil.w(TAG, "init");
        // Reports init as failed; the handler is not kept, so no message events ever reach it.
        return false;
    }

    @Override
    public void joinGroupChannel(String channelId) {
        LogUtil.w(TAG, "joinGroupChannel");

    }

    @Override
    public void leaveChannel(String channelId) {
        LogUtil.w(TAG, "leaveChannel");
    }

    @Override
    public void sendTextMsg(String targetOpenId, int type, String msg) {
        LogUtil.w(TAG, "sendTextMsg");
    }
}
