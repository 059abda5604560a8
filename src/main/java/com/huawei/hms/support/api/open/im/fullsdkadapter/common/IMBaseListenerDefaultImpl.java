/*
 * Adapts a listener of raw result strings to a Listener of typed beans. onSuccess converts the
 * string to T with Converter and forwards it. A null conversion is reported through onError as
 * INNER_RESPONSE_DATA_SERIALIZATION_FAILED. Each onSuccess call therefore ends in exactly one call
 * on the wrapped listener.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.common;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.callback.Listener;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.BaseCallBackResponse;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMBaseListener;
import com.huawei.hms.support.api.open.im.impl.Converter;
import com.huawei.hms.support.api.open.im.impl.JsonBean;

/**
 * 把全量SDK的异步结果转为T交给Listener
 */
public class IMBaseListenerDefaultImpl<T extends JsonBean> implements IMBaseListener<BaseCallBackResponse> {
    private final Class<T> clazz;

    private final Listener<T> listener;

    public IMBaseListenerDefaultImpl(Class<T> clazz, Listener<T> listener) {
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseCallBackResponse response) {
        T result = Converter.convertStrToJsonBean(response.getData(), clazz);
        // A null conversion is routed to onError, and the return stops the listener from also
        // getting onSuccess with null.
        if (result == null) {
            onError(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getCode(),
                ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getMessage());
            return;
        }
        listener.onSuccess(result);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        listener.onError(errorCode, errorMessage);
    }
}
