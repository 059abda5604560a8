/*
 * Request for a token that sends one int flag; the constructor sets the method name
 * "client.gmme.channel.jwt.get", and MmeEdgeService.getJwt sets the flag from its argument and
 * sends the request synchronously.
 */
package com.huawei.game.gmme.im.internal.https.request;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.https.request.BaseRequest;

/**
 * GetJwtRequest
 */
public class GetJwtRequest extends BaseRequest {
    @Field("flag")
    private int flag;

    /**
     * GetJwtRequest
     */
    public GetJwtRequest() {
        setMethod("client.gmme.channel.jwt.get");
    }

    public int getFlag() {
        return flag;
    }

    /**
     * setFlag
     *
     * @param flag flag
     * @return GetJwtRequest
     */
    public GetJwtRequest setFlag(int flag) {
        this.flag = flag;
        return this;
    }
}
