/*
 * Translates numeric result codes returned by the game MME service into Rtn objects that carry an
 * SDK error code and a readable message. A static initializer fills one shared HashMap through put
 * when the class is first loaded, so every entry is in place before getRtn can run. getRtn looks
 * up a source code and, for any code not registered, builds a fresh INNER_ERR result that records
 * the unknown code in its message. Many source codes map onto the same SDK error code, so after
 * translation the original code survives only in the message text.
 */
package com.huawei.game.common.exception;

import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.Rtn;

import java.util.HashMap;
import java.util.Map;

/**
 * Game MME service result
 */
public class GmmeServiceRtn {
    /**
     * Game MME service result map
     */
    public static final Map<Integer, Rtn> GMME_SERVICE_RTN_MAP = new HashMap<>();

    static {
        // Inner error
        put(-1, GmmeErrCode.INNER_ERR.getCode(), "inner error.");

        // Auth error
        put(1, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "authorization failed");
        // Codes 1 and 2 both map to GXE_AUTH_FAIL and differ only in message; key 2, for example,
        // yields "Authentication failed. Reason: 2".
        put(2, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "Authentication failed.");

        // Param invalid error
        put(3001, GmmeErrCode.PARAM_INVALID.getCode(), "invalid parameters");
        // Both 3001 and 1001 become PARAM_INVALID, so callers cannot tell them apart by error
        // code.
        put(1001, GmmeErrCode.PARAM_INVALID.getCode(), "Invalid parameter");

        // Db internal error
        put(1002, GmmeErrCode.INNER_ERR.getCode(), "db operate error");
        put(1003, GmmeErrCode.INNER_ERR.getCode(), "dcs operate error");
        put(1004, GmmeErrCode.INNER_ERR.getCode(), "inner error");
        put(1005, GmmeErrCode.INNER_ERR.getCode(), "fatal error");
        // Although it sits among the internal-error codes, 1011 is reported as an authorization
        // failure, not INNER_ERR.
        put(1011, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "sign authentication failed");
        // A repeated request is surfaced to callers as INNER_ERR.
        put(4003, GmmeErrCode.INNER_ERR.getCode(), "request repeated");

        // Developer information error
        put(500004, GmmeErrCode.PARAM_INVALID.getCode(), "Invalid parameters");
        put(500001, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "Developer authentication failed.");
        put(500002, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "The user information is not queried");
        // The two string literals join into one message, giving "The project does not exist or the
        // service is not enabled. Reason: 500007".
        put(500007, GmmeErrCode.SERVICE_NOT_ENABLE.getCode(), "The project does not exist or the service is not " +
            "enabled.");
        put(500008, GmmeErrCode.INNER_ERR.getCode(), "Failed to query the app information from the AGC.");

        // AGC verification error
        put(500010, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "The app fails to verify the signature.");
        put(500011, GmmeErrCode.INNER_ERR.getCode(), "Failed to query the app key information");
        // Each key appears once in this table; adding a key that already exists would make
        // HashMap.put replace the earlier entry, so the later line would win.
        put(100113, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "The app does not belong to the current project.");
        put(100114, GmmeErrCode.GXE_AUTH_FAIL.getCode(), "Verifying the signature param is invalid");

        // Server internal error
        put(600000, GmmeErrCode.INNER_ERR.getCode(), "Internal system error.");
        put(600001, GmmeErrCode.PARAM_INVALID.getCode(), "Invalid parameter.");
        put(600002, GmmeErrCode.INNER_ERR.getCode(), "mme service db failed.");
        // 600003 through 600005 are among the few codes that map to specific player and room
        // errors rather than INNER_ERR.
        put(600003, GmmeErrCode.PLAYER_ALREADY_OFFLINE.getCode(), "The player is offline.");
        put(600004, GmmeErrCode.PLAYER_IS_NOT_IN_THE_ROOM.getCode(), "Player is not in this room");
        put(600005, GmmeErrCode.ROOM_NOT_EXIST.getCode(), "This room does not exist");
        put(600006, GmmeErrCode.INNER_ERR.getCode(), "get lock error");
        put(600007, GmmeErrCode.INNER_ERR.getCode(), "get lock timeout");
        put(600008, GmmeErrCode.INNER_ERR.getCode(), "refresh sign failed");
        // Multi-line calls like this one only wrap the message; each still registers exactly one
        // key.
        put(600009, GmmeErrCode.NOT_MULTI_ROOM_MODE_ONLY_IN_ONE_ROOM.getCode(),
            "In non-multi-room mode, only one room can be created or added.");
        put(600010, GmmeErrCode.PLAYER_ENTER_ROOM_COUNT_EXCEED_LIMIT.getCode(),
            "The number of players entering the room exceeds the upper limit.");
        put(600011, GmmeErrCode.JOINER_COUNT_EXCEED_LIMIT.getCode(),
            "The number of joiner roles exceeds the upper limit.");
        // 600012 shares PLAYER_IS_NOT_IN_THE_ROOM with 600004, so both reach callers as the same
        // error code.
        put(600012, GmmeErrCode.PLAYER_IS_NOT_IN_THE_ROOM.getCode(), "The player has already not in room");
        // 600013 reuses JOINER_COUNT_EXCEED_LIMIT, the same code as 600011.
        put(600013, GmmeErrCode.JOINER_COUNT_EXCEED_LIMIT.getCode(), "There are joiners in other room.");
        put(600014, GmmeErrCode.PLAYER_ALREADY_IN_THE_ROOM.getCode(), "The player is already in room.");
        put(600015, GmmeErrCode.PLAYER_NOT_EXIST.getCode(), "The player does not exist.");
        put(600016, GmmeErrCode.JOINER_COUNT_IN_NATION_ROOM_ALREADY_MAXIMUM.getCode(),
            "The number of commanders in the national room exceeds the maximum.");
        put(600017, GmmeErrCode.PLAYER_COUNT_IN_NATION_ROOM_ALREADY_MAXIMUM.getCode(),
            "The number of audience in the national room exceeds the maximum.");
        put(600018, GmmeErrCode.NATION_ROOM_COUNT_ALREADY_MAXIMUM.getCode(),
            "The number of national rooms exceeds the maximum.");
        put(600019, GmmeErrCode.ROOM_TYPE_NOT_MATCH.getCode(),
            "The transferred roomType does not match the room.");
        put(600041, GmmeErrCode.INNER_ERR.getCode(), "Failed to generate jwt");
        put(600042, GmmeErrCode.INNER_ERR.getCode(), "DCS operation error.");
        put(600047, GmmeErrCode.APPLY_FILE_UPLOAD_FAILED.getCode(), "Apply file upload failed.");
        put(600048, GmmeErrCode.APPLY_FILE_DOWNLOAD_FAILED.getCode(), "Apply file download failed");

        // SNS related
        put(600100, GmmeErrCode.INNER_ERR.getCode(), "Failed to authenticate the SNS");
        // Of the SNS codes, only 600104 gets its own SDK code; the rest collapse into INNER_ERR.
        put(600101, GmmeErrCode.INNER_ERR.getCode(), "The SNS parameter in the request is incorrect");
        put(600102, GmmeErrCode.INNER_ERR.getCode(), "Failed to parse the SNS response body");
        put(600103, GmmeErrCode.INNER_ERR.getCode(), "The IM client version is too early");
        put(600104, GmmeErrCode.IM_ERR_IM_NOT_ENABLED.getCode(), "IM is not enabled");
        put(600105, GmmeErrCode.INNER_ERR.getCode(), "The public key information does not exist");

        // System account
        put(600120, GmmeErrCode.INNER_ERR.getCode(), "Failed to create the account");
        put(600121, GmmeErrCode.INNER_ERR.getCode(), "The account already exists");
        put(600122, GmmeErrCode.INNER_ERR.getCode(), "The app accounts has exceeded the limit");
        put(600123, GmmeErrCode.INNER_ERR.getCode(), "Do not have permission to create a system account");
        put(600124, GmmeErrCode.INNER_ERR.getCode(), "Frequent operations for create account");

        // Channel related
        put(600130, GmmeErrCode.INNER_ERR.getCode(), "Failed to join the channel");
        put(600131, GmmeErrCode.INNER_ERR.getCode(),
            "The number of channels created has reached the upper limit by System account");
        put(600132, GmmeErrCode.INNER_ERR.getCode(),
            "The number of channels created has reached the upper limit by appId");
        put(600133, GmmeErrCode.INNER_ERR.getCode(), "You do not have the permission to create a channel");
        put(600134, GmmeErrCode.INNER_ERR.getCode(), "Creating a channel is too frequent");
        put(600135, GmmeErrCode.INNER_ERR.getCode(), "Failed to join the channel by get lock failed");

        // Channel joiners related
        put(600140, GmmeErrCode.IM_ERR_CHANNEL_NOT_EXIST.getCode(),
            "Failed to join the channel, the channel does not exist");
        // 600141 is the one code in this channel-join group that falls back to INNER_ERR.
        put(600141, GmmeErrCode.INNER_ERR.getCode(), "The player has not created an SNS account");
        put(600142, GmmeErrCode.IM_ERR_CHANNELS_JOINED_EXCEED_LIMIT.getCode(),
            "The number of channels that the player joins has exceeded the upper limit");
        put(600143, GmmeErrCode.IM_ERR_PLAYER_ALREADY_EXIST.getCode(), "The player is already in the channel");
        put(600144, GmmeErrCode.IM_ERR_JOIN_CHANNEL_FAILED.getCode(), "Failed to join the channel");
        put(600145, GmmeErrCode.INNER_ERR.getCode(), "Frequent operation for join the channel");

        // Leave channel related
        put(600150, GmmeErrCode.IM_ERR_LEAVE_CHANNEL_FAILED.getCode(), "Failed to leave the channel");
        put(600151, GmmeErrCode.INNER_ERR.getCode(), "Frequent operation for leave the channel");

        // Dismiss the channel related
        put(600160, GmmeErrCode.IM_ERR_DISMISS_CHANNEL_FAILED.getCode(), "Failed to dismiss the channel");
        // Rate-limit codes such as 600124, 600134, 600145, 600151 and 600161 all map to INNER_ERR.
        put(600161, GmmeErrCode.INNER_ERR.getCode(), "Frequent operation for dismiss the channel");
        // File expired
        put(600170, GmmeErrCode.APPLY_FILE_DOWNLOAD_FAILED.getCode(), "The file has expired");
    }

    /**
     * get Code
     *
     * @param srcCode srcCode from result
     * @return Rtn
     */
    public static Rtn getRtn(int srcCode) {
        // Every stored value is a non-null Rtn built by put, so a key that is present always
        // yields a usable result.
        if (GMME_SERVICE_RTN_MAP.containsKey(srcCode)) {
            // Returns the Rtn instance held in the map, so repeated calls with the same code get
            // the same object.
            return GMME_SERVICE_RTN_MAP.get(srcCode);
        } else {
            // An unregistered code, e.g. 123, produces a new Rtn with INNER_ERR's code and a
            // message of INNER_ERR's string form followed by ", srcCode: 123"; the leading ""
            // turns the enum into text.
            return new Rtn(GmmeErrCode.INNER_ERR.getCode(), "" + GmmeErrCode.INNER_ERR
                + ", srcCode: " + srcCode);
        }
    }

    /**
     * Insert element
     *
     * @param srcCode   result code
     * @param errorCode error code
     * @param message   error message
     */
    public static void put(int srcCode, int errorCode, String message) {
        // Generate related error information
        String errorLogInfo = message + " Reason: " + srcCode;
        // The stored message ends with the source code; for example, put(600005, ...) stores "This
        // room does not exist Reason: 600005".
        Rtn rtn = new Rtn(errorCode, errorLogInfo);
        // put is public, so entries added after class loading go into the same shared map that
        // getRtn reads.
        GMME_SERVICE_RTN_MAP.put(srcCode, rtn);
    }
}
