/*
 * Read-only connection state: an int status code and a flag for an invalid token. It has getters
 * only, so callers can read these values but cannot change them.
 */
package com.huawei.hms.support.api.open.im.entity.im.rsp;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class ConnectionStatus extends JsonBean {
    private int status_;

    private boolean tokenInvalid_;

    public ConnectionStatus() {
    }

    public int getStatus() {
        return status_;
    }

    public boolean isTokenInvalid() {
        return tokenInvalid_;
    }
}
