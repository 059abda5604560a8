/*
 * Translates IM SDK error codes into the game's Rtn results through a static table filled once at
 * class load. Each registered entry pairs a GmmeErrCode code with a message naming the SDK
 * constant and its source code, and an unregistered code gets a freshly built IM_INNER_ERR result.
 */
package com.huawei.game.gmme.im.core.errcode;

import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.Rtn;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps IM SDK error codes to Rtn results
 *
 */
public class ImRtnMapper {
    /**
     * Only the static block writes to it, so lookups of a registered code return the same shared
     * Rtn instance.
     */
    private static final Map<Integer, Rtn> rtnMap = new HashMap<>();

    static {
        register(100001, GmmeErrCode.IM_ERR_SEND_MSG_FAILED.getCode(), "IM_ERR_SEND_MSG_FAILED");
        register(406, GmmeErrCode.IM_ERR_SEND_MSG_SENSITIVE.getCode(),
                "IM_ERR_SEND_MSG_SENSITIVE");

        register(907134002, GmmeErrCode.PARAM_INVALID.getCode(), "IM_KIT_ERROR_INVALID_PARAMETER");
        register(907134007, GmmeErrCode.PLAYER_ALREADY_OFFLINE.getCode(), "IM_KIT_ERROR_OFFLINE");
        register(907134008, GmmeErrCode.NET_ERROR.getCode(), "IM_KIT_ERROR_NET_EXCEPTION");
    }

    /**
     * RTN mapping
     *
     * @param srcCode - error code reported by the IM SDK
     * @return Rtn
     */
    public static Rtn getRtn(int srcCode) {
        // Example: 406 returns the shared sensitive-content Rtn, while 12345 returns a new
        // IM_INNER_ERR result whose message ends with "srcCode: 12345".
        if (rtnMap.containsKey(srcCode)) {
            return rtnMap.get(srcCode);
        }
        return new Rtn(GmmeErrCode.IM_INNER_ERR.getCode(),
                GmmeErrCode.IM_INNER_ERR + ", srcCode: " + srcCode);
    }

    /**
     * The message is the description followed by the source code, so register(406, ...) gives
     * "IM_ERR_SEND_MSG_SENSITIVE Reason: 406"; registering the same srcCode again would overwrite
     * the earlier entry.
     */
    private static void register(int srcCode, int code, String desc) {
        String msg = desc + " Reason: " + srcCode;
        Rtn rtn = new Rtn(code, msg);
        rtnMap.put(srcCode, rtn);
    }
}
