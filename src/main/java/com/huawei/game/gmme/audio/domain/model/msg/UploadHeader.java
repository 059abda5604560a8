/*
 * Holds a key and a value, filled from a result under the @Result keys, read through getters only.
 */
package com.huawei.game.gmme.audio.domain.model.msg;

import com.huawei.game.common.annotation.Result;

/**
 * One header the file upload must carry.
 */
public class UploadHeader {
    @Result("key")
    private String key;

    @Result("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
