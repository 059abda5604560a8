/*
 * Serializable player profile holding an access token, display name and three integer flags. The
 * token, name and type fields carry the Secured privacy annotation.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @Secured(security = SecurityLevel.PRIVACY)
    String accessToken;

    @Secured(security = SecurityLevel.PRIVACY)
    String displayName;

    @Secured(security = SecurityLevel.PRIVACY)
    int type;

    int enabled;

    int loginState;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public boolean isLoggedIn() {
        // Only the value 1 counts as logged in; any other state reads as false.
        return this.loginState == 1;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isEnabled() {
        // Only the value 1 counts as enabled.
        return this.enabled == 1;
    }

    /**
     * Type 2 and type 1 are tested separately, so any other type makes both checks false.
     */
    public boolean isTypeTwo() {
        return this.type == 2;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

}
