/*
 * Sends a request through SocialNativeManager as its API name plus JSON text, parses the reply
 * into the given response, and turns a nonzero error code into an exception. The exception type
 * follows the response: IMException when it is a SimpleResponseIm, SNSException otherwise. The
 * doRequest overloads return the whole reply, or one key of it, as text. doRequestWithCallback
 * instead hands the reply's "data" to a listener. Every path goes through the private call method,
 * and the class holds no state besides constants.
 */
package com.huawei.hms.support.api.open.im.impl;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.open.sns.SocialNativeManager;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.exception.SNSException;
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleRequest;
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleResponse;
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleResponseIm;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.BaseCallBackResponse;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMBaseListener;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过IM全量SDK(SocialNativeManager)调用: 请求序列化为JSON, 应答errorCode非0时抛异常
 */
public class BridgeForIMFullSDK {
    private static final String TAG = "BridgeForIMFullSDK";

    private static final String KEY_DATA = "data";

    /**
     * Returns the parsed reply only when the error code is 0. The same JSONObject is both loaded
     * into response and returned, so callers can read typed fields and raw keys.
     */
    private static JSONObject call(SimpleRequest request, SimpleResponse response) throws CommonException {
        // Decided once so that both the error-code path and the serialization path throw the same
        // exception family.
        boolean isIm = response instanceof SimpleResponseIm;
        try {
            String reply = new SocialNativeManager().huaweiSocialHandleMsg(request.getHeader().getApiName(),
                request.genReqMsg());
            JSONObject json = new JSONObject(reply);
            response.caseFromJson(json);
            // Any nonzero code, positive or negative, counts as failure and carries the reply's
            // own code and message.
            if (response.getErrorCode() != 0) {
                HMSLog.e(TAG, request.getHeader().getApiName() + " failed: " + response.getErrorMsg());
                throw isIm ? new IMException(response.getErrorCode(), response.getErrorMsg())
                    : new SNSException(response.getErrorCode(), response.getErrorMsg());
            }
            return json;
        } catch (IllegalAccessException | JSONException e) {
            HMSLog.e(TAG, "request serialization failed: " + e.getMessage());
            throw isIm ? new IMException(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED)
                : new SNSException(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED);
        }
    }

    /**
     * With no key, the whole reply comes back as JSON text; otherwise the key's value comes back
     * as text, or null when the key is absent. Example: for reply {"data":{"id":1}} and key
     * "data", the result is {"id":1}.
     */
    private static String extract(JSONObject reply, String key) {
        if (key == null) {
            return reply.toString();
        }
        Object value = reply.opt(key);
        return value == null ? null : value.toString();
    }

    public String doRequest(SimpleRequest request, SimpleResponseIm response) throws IMException {
        return doRequest(request, response, null);
    }

    public String doRequest(SimpleRequest request, SimpleResponseIm response, String key) throws IMException {
        try {
            return extract(call(request, response), key);
        } catch (CommonException e) {
            // The cast holds because the parameter is a SimpleResponseIm, for which call only
            // throws IMException.
            throw (IMException) e;
        }
    }

    public String doRequest(SimpleRequest request, SimpleResponse response) throws SNSException {
        return doRequest(request, response, null);
    }

    public String doRequest(SimpleRequest request, SimpleResponse response, String key) throws SNSException {
        try {
            return extract(call(request, response), key);
        } catch (CommonException e) {
            // call throws SNSException whenever the response is not a SimpleResponseIm.
            throw (SNSException) e;
        }
    }

    public void doRequestWithCallback(SimpleRequest request, SimpleResponseIm response, IMBaseListener listener)
        throws IMException {
        doRequestWithCallback(request, response, listener, null);
    }

    /**
     * 应答的data(一个或按顺序的多个结果, 如进度后完成)交给listener.onSuccess, 失败交给listener.onError
     */
    @SuppressWarnings("unchecked")
    public void doRequestWithCallback(SimpleRequest request, SimpleResponseIm response, IMBaseListener listener,
        String msgId) throws IMException {
        JSONObject reply;
        try {
            reply = call(request, response);
        } catch (IMException e) {
            // Serialization failures propagate to the caller as exceptions. Server-reported errors
            // go only to listener.onError, and no onSuccess follows.
            if (e.getErrorCode() == ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getCode()) {
                throw e;
            }
            listener.onError(e.getErrorCode(), e.getErrorMsg());
            return;
        } catch (CommonException e) {
            // call declares CommonException, so any non-IM one is rewrapped here with the same
            // code and message.
            throw new IMException(e.getErrorCode(), e.getErrorMsg());
        }
        // msgId only affects logging.
        if (msgId != null) {
            HMSLog.i(TAG, request.getHeader().getApiName() + " done for " + msgId);
        }
        Object data = reply.opt(KEY_DATA);
        // A JSONArray yields one onSuccess per element, in array order. For example,
        // [{"progress":50},{"progress":100}] gives two calls, and an empty array gives none.
        if (data instanceof JSONArray) {
            JSONArray results = (JSONArray) data;
            for (int i = 0; i < results.length(); i++) {
                listener.onSuccess(new BaseCallBackResponse(results.opt(i).toString()));
            }
        } else {
            // Any other data yields exactly one onSuccess call, with "{}" when the reply has no
            // data key.
            listener.onSuccess(new BaseCallBackResponse(data == null ? "{}" : data.toString()));
        }
    }
}
