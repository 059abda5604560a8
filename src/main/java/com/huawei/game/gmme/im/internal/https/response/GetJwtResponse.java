/*
 * Response to the token call from MmeEdgeService.getJwt, holding one GetJwtInfo under the
 * annotation key "jwtInfo"; the field and its getter share the name getJwtInfo.
 */
package com.huawei.game.gmme.im.internal.https.response;

import com.huawei.game.common.annotation.Field;
import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.gmme.im.internal.https.model.GetJwtInfo;

/**
 * GetJwtResponse
 */
public class GetJwtResponse extends BaseResponse {
    @Field("jwtInfo")
    @Result("jwtInfo")
    private GetJwtInfo getJwtInfo;

    public GetJwtInfo getJwtInfo() {
        return this.getJwtInfo;
    }

    public void setJwtInfo(GetJwtInfo getJwtInfo) {
        this.getJwtInfo = getJwtInfo;
    }
}
