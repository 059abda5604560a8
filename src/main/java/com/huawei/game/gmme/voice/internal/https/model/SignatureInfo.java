package com.huawei.game.gmme.voice.internal.https.model;

import com.huawei.game.common.annotation.Result;

/**
 * The signature that lets a player into the voice room, and its time.
 */
public class SignatureInfo {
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
