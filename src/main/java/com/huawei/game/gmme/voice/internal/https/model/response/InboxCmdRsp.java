/*
 * Adds to BaseResponse the list of pending InboxCmdInfo commands;
 * MmeEdgeService.queryPlayerCommands parses into this type.
 */
package com.huawei.game.gmme.voice.internal.https.model.response;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.gmme.voice.internal.https.model.InboxCmdInfo;

import java.util.List;

/**
 * Answer to the command poll.
 */
public class InboxCmdRsp extends BaseResponse {
    @Result("inboxCmdInfoList")
    private List<InboxCmdInfo> inboxCmdInfoList;

    /**
     * Returns null when the list was never filled, so check it before iterating.
     */
    public List<InboxCmdInfo> getInboxCmdInfoList() {
        return inboxCmdInfoList;
    }
}
