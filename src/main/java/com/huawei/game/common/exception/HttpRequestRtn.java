package com.huawei.game.common.exception;

import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.Rtn;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP request result
 */
public class HttpRequestRtn {
    /**
     * HTTP request result map
     */
    public static final Map<Integer, Rtn> HTTPS_RTN_MAP = new HashMap<>();

    static {
        // HTTP request failed
        put(302, GmmeErrCode.NET_ERROR.getCode(), "request Redirect");
        put(400, GmmeErrCode.NET_ERROR.getCode(), "request param invalid");
        put(403, GmmeErrCode.NET_ERROR.getCode(), "authorization failed");
        put(404, GmmeErrCode.NET_ERROR.getCode(), "request resource not exist");
        put(500, GmmeErrCode.NET_ERROR.getCode(), "server inner error");
        // This key is an SDK error code, not an HTTP status, yet it shares the map with the
        // statuses above; if the two ever collide, one entry replaces the other.
        put(GmmeErrCode.INNER_ERR.getCode(), GmmeErrCode.NET_ERROR.getCode(), "http exception error");
    }

    /**
     * get Code
     *
     * @param srcCode srcCode from result
     * @return Rtn
     */
    public static Rtn getRtn(int srcCode) {
        // Every outcome, mapped or not, carries NET_ERROR and only the message differs; for
        // example, status 503 gives "<NET_ERROR text>, srcCode: 503".
        if (HTTPS_RTN_MAP.containsKey(srcCode)) {
            return HTTPS_RTN_MAP.get(srcCode);
        } else {
            return new Rtn(GmmeErrCode.NET_ERROR.getCode(), "" + GmmeErrCode.NET_ERROR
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
        Rtn rtn = new Rtn(errorCode, errorLogInfo);
        HTTPS_RTN_MAP.put(srcCode, rtn);
    }
}
