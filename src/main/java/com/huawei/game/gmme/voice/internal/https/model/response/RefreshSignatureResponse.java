package com.huawei.game.gmme.voice.internal.https.model.response;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;

/**
 * Answer to a signature refresh: the signature for the new role.
 */
public class RefreshSignatureResponse extends BaseResponse {
    @Result("signature")
    private String signature;

    @Result("ctime")
    private Long ctime;

    public String getSignature() {
        return signature;
    }

    public Long getCtime() {
        return ctime;
    }
}
