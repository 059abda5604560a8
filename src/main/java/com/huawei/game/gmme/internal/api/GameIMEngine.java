/*
 * Declares what a subclass must provide for group channels and text messages: init with the create
 * parameters and the event handler, destroy, channel lookup, join, leave and sending a text
 * message to a target id.
 */
package com.huawei.game.gmme.internal.api;

import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.model.ChannelInfo;
import com.huawei.game.gmme.model.EngineCreateParams;

/**
 * The IM module: group channels and text messages.
 */
public abstract class GameIMEngine {
    public abstract boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler eventHandler);

    public abstract void destroy();

    public abstract ChannelInfo getChannelInfo(String channelId);

    public abstract void joinGroupChannel(String channelId);

    public abstract void leaveChannel(String channelId);

    public abstract void sendTextMsg(String targetId, int type, String msg);
}
