/*
 * Builds a fixed table from HRTC source error codes to Rtn results once, during class
 * initialization, and answers lookups from it. The static block calls register for each known
 * code; register formats the message and stores one Rtn per code, and get reads the table or
 * builds a fallback Rtn for codes missing from it. Every registered entry and the fallback carry
 * the same internal code, RTC_INNER_ERR's code, so callers can tell results apart only by their
 * message text. The table is written only inside the static block, which the JVM finishes before
 * any call to get can run.
 */
package com.huawei.game.gmme.voice.rtc.error;

import static com.huawei.game.gmme.exception.GmmeErrCode.RTC_INNER_ERR;

import com.huawei.game.gmme.model.Rtn;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps HRTC SDK and service error codes to Rtn results.
 */
public class RtnCodes {
    /**
     * Keyed by the numeric source code. The values are Rtn instances created once by register, so
     * get returns the same object for a given registered code on every call. All writes happen in
     * the static initializer below.
     */
    private static final Map<Integer, Rtn> rtnMap = new HashMap<>();

    static {
        // SDK codes run without gaps from 90000001 to 90000070, one register call each. The
        // message stored for this first entry is "HRTC_ERR_CODE_SDK_INTERNAL_ERROR Reason:
        // 90000001".
        register(90000001, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SDK_INTERNAL_ERROR");
        register(90000002, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_MSG_TOOLARGE");
        register(90000003, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_MEM_NOT_ENOUGH");
        register(90000004, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SYNSEND_MSG_ERR");
        register(90000005, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_PARAM_ERROR");
        register(90000006, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_API_CALLED_IN_WRONG_ORDER");
        register(90000007, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SETUP_LOCAL_VIEW_FAIL");
        register(90000008, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_START_REMOTE_STREAM_VIEW_FAIL");
        register(90000009, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_DEVICE_FAIL");
        register(90000010, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INITIALIZING");
        register(90000011, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_UN_INITIALIZING");
        register(90000012, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_LOG_UPLOADING");
        register(90000013, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_MEDIA_PORT_ERROR");
        register(90000014, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_WATCH_VIEW_TOO_MUCH");
        register(90000015, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_MEDIA_CMP_ERR");
        register(90000016, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SERVER_NO_RESPONSE");
        register(90000017, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_USER_ROLE_CHANGE_FAIL");
        register(90000018, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_FAIL");
        register(90000019, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_STATUS_BUSY");
        register(90000020, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_SERVER_ERROR");
        register(90000021, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_SERVICE_UNREACHABLE");
        register(90000022, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_AUTH_FAIL");
        register(90000023, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_AUTH_RETRY");
        register(90000024, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_AUTH_CLOCK_SYNC");
        register(90000025, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_JOIN_ROOM_URL_NOT_RIGHT");
        register(90000026, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_KICKED_OFF");
        register(90000027, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SCREEN_SHARE_FAIL");
        register(90000028, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_EXT_MEDIA_OUTPUT");
        register(90000029, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_RECONNECT_FAILED");
        register(90000030, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SERVER_BREAK_DOWN");
        register(90000031, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SIGNATURE_EXPIRED");
        register(90000032, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_REMOTE_RENDER_MODE_FAIL");
        register(90000033, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_REMOTE_AUDIO_MUTE_FAIL");
        register(90000034, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_CONNECT_OTHER_ROOM_FAIL");
        register(90000035, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_DISCONNECT_OTHER_ROOM_FAIL");
        register(90000036, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_USEROLE_NOT_ALLOWED");
        register(90000037, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_EXT_MEDIA_CAPTURE_INPUT");
        register(90000038, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_EXTAUDIO_CAPTURE_FAIL");
        register(90000039, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_EXTVIDEO_CAPTURE_FAIL");
        register(90000040, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_SHARE_COMPUTER_SOUND_FAIL");
        register(90000041, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_LOCAL_AUDIO_MUTE_FAIL");
        register(90000042, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SET_LOCAL_VIDEO_MUTE_FAIL");
        register(90000043, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_USER_REMOVED");
        register(90000044, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_ROOM_DISMISSED");
        register(90000045, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_SETUP_REMOTE_VIEW_FAIL");
        // From here many codes reuse the name HRTC_ERR_CODE_INNER_ERROR. They stay distinct
        // entries because the map key is the number, and register appends that number to the
        // message. For example, 90000046 and 90000047 end in different "Reason:" suffixes.
        register(90000046, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000047, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        // Named entries are interleaved with the shared-name ones. Their order inside the block
        // does not affect lookups, because each code is its own key.
        register(90000048, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_REGION_NOT_COVERED");
        register(90000049, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000050, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000051, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000052, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000053, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000054, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000055, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000056, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000057, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000058, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_NOT_INCLUDE_MLSDK");
        register(90000059, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_ENABLE_BACKGROUND_FAIL");
        register(90000060, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000061, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000062, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000063, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000064, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000065, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000066, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000067, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000068, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000069, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        register(90000070, RTC_INNER_ERR.getCode(),
                "HRTC_ERR_CODE_INNER_ERROR");
        // Service codes start here. Unlike the SDK range, they are not contiguous: any number
        // skipped below, such as 100005 to 100007, is not registered and takes the fallback branch
        // of get.
        register(100001, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(100002, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(100003, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(100004, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(100008, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(100009, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(100010, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 100999 lies well past 100010, and nothing between them is registered.
        register(100999, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200999 is registered ahead of 200001, which has no effect because HashMap keeps no
        // insertion order. If a code were registered twice, the later put would replace the
        // earlier Rtn.
        register(200999, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200001, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200002, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200003, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200004, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200005 and 200006 are skipped, so get(200005) builds a new fallback Rtn whose message
        // ends with ", srcCode: 200005".
        register(200007, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200008, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200009, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200010, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200011, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200012, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200013, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200014, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200015 and 200016 are skipped and fall back in get.
        register(200017, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200018, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200019, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200020 and 200021 are skipped and fall back in get.
        register(200022, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200023, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200024, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200025, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200026, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200027, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200028 is skipped, and so is 200030 before the next entry.
        register(200029, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200031, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200032, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200033, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200034, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200035, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200036, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200037, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200038, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200039, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200040, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200041, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200042 is skipped.
        register(200043, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200044, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200045, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200046, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200047, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200048, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // 200049 is skipped, and the next jump runs from 200050 straight to 200058.
        register(200050, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200058, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200059, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200060, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200061, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200062, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200063, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200064, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        register(200065, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
        // This is the last service entry. Codes above 200066, other than 200999, reach the
        // fallback in get.
        register(200066, RTC_INNER_ERR.getCode(),
                "HRTC_SERVICE_ERR_CODE_INNER_ERROR");
    }

    /**
     * Returns the stored Rtn when the code is a key. Otherwise it returns a fresh Rtn with
     * RTC_INNER_ERR's code, whose message is RTC_INNER_ERR's string form followed by ", srcCode: "
     * and the number. Example: get(90000005) gives the stored Rtn with message
     * "HRTC_ERR_CODE_PARAM_ERROR Reason: 90000005", while get(100005) matches no key and gets a
     * newly built Rtn on each call. Any int is accepted, including zero and negatives, and all
     * unknown values take the fallback.
     */
    public static Rtn get(int errCode) {
        // containsKey chooses between the single shared stored instance and a newly built
        // fallback. register never stores a null value, so a present key always yields an Rtn.
        if (rtnMap.containsKey(errCode)) {
            return rtnMap.get(errCode);
        }
        return new Rtn(RTC_INNER_ERR.getCode(),
                RTC_INNER_ERR + ", srcCode: " + errCode);
    }

    /**
     * Builds the message as srcMsg, then " Reason: ", then srcCode. For example, 90000022 with
     * "HRTC_ERR_CODE_JOIN_ROOM_AUTH_FAIL" gives "HRTC_ERR_CODE_JOIN_ROOM_AUTH_FAIL Reason:
     * 90000022". It wraps that message with internalCode in one Rtn and stores it under srcCode,
     * replacing any earlier entry for the same code.
     */
    private static void register(int srcCode, int internalCode, String srcMsg) {
        String msg = srcMsg + " Reason: " + srcCode;
        Rtn rtn = new Rtn(internalCode, msg);
        rtnMap.put(srcCode, rtn);
    }
}
