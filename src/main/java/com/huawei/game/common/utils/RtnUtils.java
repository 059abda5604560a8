/*
 * Turns an HTTP response wrapper into an Rtn result by checking for failures in a fixed order:
 * null wrapper, request exception, HTTP status failure, missing parsed body, then the service's
 * own success flag. Each failure logs an error under TAG and returns at its first match, so each
 * later check can rely on the earlier ones having passed. For example, getResponse() is only
 * dereferenced after the null checks.
 */
package com.huawei.game.common.utils;

import com.huawei.game.common.exception.GmmeServiceRtn;
import com.huawei.game.common.exception.HttpRequestRtn;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.model.Rtn;

public class RtnUtils {
    public static final String TAG = "RtnUtils";

    public static Rtn getRtn(HttpBaseResponse<? extends BaseResponse> httpResponse) {
        Rtn rtn;
        if (httpResponse == null) {
            LogUtil.e(TAG, "call request failed by response is null!");
            rtn = new Rtn(GmmeErrCode.NET_ERROR.getCode(), GmmeErrCode.NET_ERROR.toString());
            return rtn;
        }

        // request failed by exception
        if (httpResponse.isException()) {
            LogUtil.e(TAG, "call request failed by request exception! , exceptionMsg is " + httpResponse.getException()
                .getMessage());
            // The exception's type is not examined, so every request exception maps to the
            // INNER_ERR code.
            rtn = HttpRequestRtn.getRtn(GmmeErrCode.INNER_ERR.getCode());
            return rtn;
        }

        // http error
        if (!httpResponse.isHttpSuccess()) {
            LogUtil.e(TAG, "call request failed by http error! httpCode is " + httpResponse.getHttpCode()
                + ", errMsg is " + httpResponse.getHttpErrorMsg());
            // The raw HTTP status is the lookup key, so a 404 is passed straight to
            // HttpRequestRtn.getRtn.
            rtn = HttpRequestRtn.getRtn(httpResponse.getHttpCode());
            return rtn;
        }
        // A successful HTTP status with no parsed body gets NET_ERROR, the same result as a null
        // wrapper.
        if (httpResponse.getResponse() == null) {
            LogUtil.e(TAG, "call request failed by parse json error!");
            rtn = new Rtn(GmmeErrCode.NET_ERROR.getCode(), GmmeErrCode.NET_ERROR.toString());
            return rtn;
        }
        if (httpResponse.getResponse().isSuccess()) {
            rtn = new Rtn(GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());
        } else {
            LogUtil.e(TAG, "call request failed by failed! srcCode is " + httpResponse.getResponse().getRtnCode()
                + ", failedMsg is " + httpResponse.getResponse().getMsg());
            // Service-level failures are mapped through GmmeServiceRtn using the body's rtnCode
            // rather than the HTTP status.
            rtn = GmmeServiceRtn.getRtn(httpResponse.getResponse().getRtnCode());
        }
        return rtn;
    }
}
