// Stand-in for the account kit's signed-in account: its access token and display name.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String accessToken;

    private final String displayName;

    public AuthAccount(String accessToken, String displayName) {
        this.accessToken = accessToken;
        this.displayName = displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
