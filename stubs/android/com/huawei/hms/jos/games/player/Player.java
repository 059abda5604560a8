// Stand-in for the games kit's player: access token and display name.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String accessToken;

    private final String displayName;

    public Player(String accessToken, String displayName) {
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
