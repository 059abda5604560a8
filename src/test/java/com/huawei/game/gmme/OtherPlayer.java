/*
 * Plays a second device in tests by speaking the gateway's JSON-over-POST protocol directly. The
 * constructor fetches an access token and logs in, keeping the player id and service token; call()
 * sends any gateway method with that token; joinAndSpeak() joins a room at the gateway and then
 * opens an HRTC connection with the signature the gateway returned. rtc and connection stay public
 * so tests can mute or leave from this side.
 */
package com.huawei.game.gmme;

import com.huawei.rtc.HRTCConnection;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.IHRTCConnectionEventHandler;
import com.huawei.rtc.IHRTCEngineEventHandler;
import com.huawei.rtc.models.HRTCEngineConfig;
import com.huawei.rtc.models.HRTCJoinParam;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.gmme.GatewayServer;

/** Another player's device in tests: calls the stand-in gateway itself and joins the stand-in RTC rooms. */
public class OtherPlayer {
    public final String openId;

    public final String playerId;

    private final String url;

    private final String serviceToken;

    /**
     * Null until joinAndSpeak runs.
     */
    public HRTCEngine rtc;

    public HRTCConnection connection;

    public OtherPlayer(GatewayServer server, String openId) throws Exception {
        this.openId = openId;
        this.url = server.url();
        // Client credentials are fixed strings; the login then trades the access token for a
        // player id and a service token, both kept for later calls.
        String token = post(GatewayServer.TOKEN_PATH, new JSONObject().put("client_id", "c").put("client_secret", "s"))
            .getString("access_token");
        JSONObject login = post(GatewayServer.API, new JSONObject().put("method", "client.gmme.player.login")
            .put("openId", openId).put("accessToken", token));
        playerId = login.getString("playerId");
        serviceToken = login.getString("serviceToken");
    }

    public JSONObject call(String method, JSONObject body) throws Exception {
        // Writes method and serviceToken into the caller's own body object before sending it.
        return post(GatewayServer.API, body.put("method", method).put("serviceToken", serviceToken));
    }

    /** Joins the room at the gateway and then its RTC room, speaking as a joiner. */
    public String joinAndSpeak(String roomId, int type) throws Exception {
        // Role 1 is requested at the gateway; the returned roomInfo supplies both the room id used
        // for RTC and the signature used as authorization.
        JSONObject info = call("client.gmme.room.join", new JSONObject().put("roomId", roomId).put("roomType", type)
            .put("role", 1)).getJSONObject("roomInfo");
        HRTCEngineConfig config = new HRTCEngineConfig();
        config.setAppId("rtc-other");
        rtc = HRTCEngine.create(config, new IHRTCEngineEventHandler() { });
        connection = rtc.createConnection(info.getString("roomId"), new IHRTCConnectionEventHandler() { });
        HRTCJoinParam param = new HRTCJoinParam();
        // The RTC user id is the gateway player id, which is why the engine under test reports
        // this player's playerId in onPlayerOnline and onPlayerOffline.
        param.setUserId(playerId);
        param.setUserName(openId);
        param.setRole(HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER);
        param.setAuthorization(info.getJSONObject("signatureInfo").getString("signature"));
        connection.joinRoom(param);
        // Returns the gateway's room id, which tests pass to GatewayServer.roomInfo as the room
        // key.
        return info.getString("roomId");
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read as UTF-8 and parsed as JSON; HttpURLConnection throws IOException from
        // getInputStream on an error status, which leaves through the throws clause.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
