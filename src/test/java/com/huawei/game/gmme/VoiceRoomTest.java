/*
 * Exercises the engine's room features with one logged-in engine per test: @Before creates it as
 * alice and records her player id, @After destroys it and waits for onDestroy. Tests act through
 * the engine, confirm outcomes through the callback recorder, and read the room state the
 * GatewayServer holds, using me() to pick alice's row out of a room. OtherPlayer supplies a second
 * participant, either at the gateway alone or also in RTC.
 */
package com.huawei.game.gmme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.gmme.model.LocalAudioInfo;
import com.huawei.game.gmme.model.Room;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.gmme.GatewayServer;

/** Voice rooms, players, microphone, speakers and local audio clips, after create. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    private static GatewayServer server;

    private final Callbacks callbacks = new Callbacks();

    /**
     * Alice's gateway player id, captured after onCreate; me() matches room rows against it.
     */
    private String alice;

    private GameMediaEngine engine;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Reuses GameMediaEngineTest.gateway so the SDK's URL properties point at this class's
        // server rather than one started by an earlier class.
        server = GameMediaEngineTest.gateway(1);
    }

    @AfterClass
    public static void stopGateway() {
        server.stop();
    }

    @Before
    public void create() throws Exception {
        engine = GameMediaEngine.create(GameMediaEngineTest.params("alice"), callbacks.handler);
        callbacks.await("onCreate[0,");
        alice = EngineContextCache.getInstance().getPlayerId();
    }

    @After
    public void destroy() throws Exception {
        GameMediaEngine.destroy();
        // Waiting for onDestroy makes each test end only after its teardown has been reported.
        callbacks.await("onDestroy[0,");
    }

    /**
     * Scans the room's players for alice's row and returns null when she is not in the room.
     */
    private JSONObject me(String roomKey) throws Exception {
        JSONArray players = server.roomInfo(roomKey).getJSONArray("players");
        for (int i = 0; i < players.length(); i++) {
            if (alice.equals(players.getJSONObject(i).getString("playerId"))) {
                return players.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void joinSwitchAndLeaveRooms() throws Exception {
        engine.joinTeamRoom("team-1");
        callbacks.await("onJoinTeamRoom[team-1, 0,");
        // roomKeyOf maps the name passed to joinTeamRoom to the key that roomInfo and the notify
        // requests use.
        String team = server.roomKeyOf("team-1");
        assertEquals(1, me(team).getInt("playerRole"));
        // Joining sends a notify with eventType 1 for the room, and room heartbeats follow as
        // eventType 5.
        Callbacks.waitFor("join event", () -> server.requests("client.gmme.event.notify").stream()
            .anyMatch(r -> r.optInt("eventType") == 1 && team.equals(r.optString("roomId"))));
        Callbacks.waitFor("room heartbeat", () -> server.requests("client.gmme.event.notify").stream()
            .anyMatch(r -> r.optInt("eventType") == 5 && team.equals(r.optString("roomId"))));

        engine.joinNationalRoom("nation-1", 1);
        callbacks.await("onJoinNationalRoom[nation-1, 0,");
        String nation = server.roomKeyOf("nation-1");
        // With two rooms joined, alice's playerRole is 1 only in the room joined last; the team
        // room drops to 2.
        assertEquals(2, me(team).getInt("playerRole"));
        assertEquals(1, me(nation).getInt("playerRole"));

        engine.switchRoom("team-1");
        callbacks.await("onSwitchRoom[team-1, 0,");
        // switchRoom swaps them back: team 1, nation 2.
        assertEquals(1, me(team).getInt("playerRole"));
        assertEquals(2, me(nation).getInt("playerRole"));

        engine.leaveRoom("team-1", "alice");
        callbacks.await("onLeaveRoom[team-1, 0,");
        // After leaving, the gateway no longer maps the team name to a room, and a second leave of
        // the same room reports 6005.
        assertEquals(null, server.roomKeyOf("team-1"));
        engine.leaveRoom("team-1", "alice");
        callbacks.await("onLeaveRoom[team-1, 6005,");
    }

    @Test
    public void roomInfoAndOwnerTransfer() throws Exception {
        engine.joinTeamRoom("team-2");
        callbacks.await("onJoinTeamRoom[team-2, 0,");
        OtherPlayer bob = new OtherPlayer(server, "bob");
        // Bob joins at the gateway only, with role 2, so he shows up in getRoom without any RTC
        // connection.
        bob.call("client.gmme.room.join", new JSONObject().put("roomId", "team-2").put("roomType", 1).put("role", 2));

        Room room = engine.getRoom("team-2");
        assertEquals("alice", room.getOwnerId());
        // Alice joined first and is owner; the players list keeps join order, so bob is at index
        // 1.
        assertEquals(2, room.getPlayers().size());
        assertEquals("bob", room.getPlayers().get(1).getOpenId());

        engine.transferOwner("team-2", "bob");
        callbacks.await("onTransferOwner[team-2, 0,");
        assertEquals(bob.playerId, server.roomInfo(server.roomKeyOf("team-2")).getString("ownerId"));
        // Repeating the transfer once bob already owns the room ends with 1002.
        engine.transferOwner("team-2", "bob");
        callbacks.await("onTransferOwner[team-2, 1002,");
    }

    @Test
    public void ownerMutesAndForbidsPlayers() throws Exception {
        engine.joinTeamRoom("team-3");
        callbacks.await("onJoinTeamRoom[team-3, 0,");
        OtherPlayer bob = new OtherPlayer(server, "bob3");
        // Bob also connects to RTC, so alice's engine sees him online before any mute is tried.
        bob.joinAndSpeak("team-3", 1);
        callbacks.await("onPlayerOnline[team-3, " + bob.playerId + "]");

        engine.mutePlayer("team-3", "bob3", true);
        callbacks.await("onMutePlayer[team-3, bob3, true, 0,");
        engine.muteAllPlayers("team-3", true);
        // muteAllPlayers reports the open ids it affected, only bob3 here; alice muting herself
        // fails with 3018.
        callbacks.await("onMuteAllPlayers[team-3, [bob3], true, 0,");
        engine.mutePlayer("team-3", "alice", true);
        callbacks.await("onMutePlayer[team-3, alice, true, 3018,");

        engine.forbidPlayer("team-3", "bob3", true);
        callbacks.await("onForbidPlayer[team-3, bob3, true, 0,");
        // Bob's row is index 1 because he joined after alice; forbidding sets his isForbidden to 1
        // and playerRole to 2.
        JSONObject bobInRoom = server.roomInfo(server.roomKeyOf("team-3")).getJSONArray("players").getJSONObject(1);
        assertEquals(1, bobInRoom.getInt("isForbidden"));
        assertEquals(2, bobInRoom.getInt("playerRole"));
        engine.forbidAllPlayers("team-3", false);
        // Lifting the ban for all again reports bob3 as the only affected player.
        callbacks.await("onForbidAllPlayers[team-3, [bob3], false, 0,");
    }

    @Test
    public void forbiddenPlayerLearnsItFromTheCommandPoll() throws Exception {
        // Olga joins first, at the gateway and in RTC, so she owns the room and alice enters as a
        // member.
        OtherPlayer owner = new OtherPlayer(server, "olga");
        String key = owner.joinAndSpeak("team-4", 1);
        engine.joinTeamRoom("team-4");
        callbacks.await("onJoinTeamRoom[team-4, 0,");

        // Olga forbids alice straight at the gateway; alice's engine only hears of it through its
        // command poll and reports onForbiddenByOwner naming alice.
        owner.call("client.gmme.player.mute", new JSONObject().put("roomId", key)
            .put("playerIds", new JSONArray().put(alice)).put("isForbidden", true).put("isAll", false));
        callbacks.await("onForbiddenByOwner[team-4, [alice], true]");
        // Being forbidden sets alice's playerRole to 2, and her engine then sends a notify with
        // eventType 3 for that room.
        assertEquals(2, me(key).getInt("playerRole"));
        Callbacks.waitFor("mute event", () -> server.requests("client.gmme.event.notify").stream()
            .anyMatch(r -> r.optInt("eventType") == 3 && key.equals(r.optString("roomId"))));

        engine.forbidPlayer("team-4", "olga", true);
        // Alice is not the owner here, so forbidding olga fails with 6004.
        callbacks.await("onForbidPlayer[team-4, olga, true, 6004,");
    }

    @Test
    public void remotePlayersMicrophonesAndSpeakers() throws Exception {
        engine.joinTeamRoom("team-5");
        callbacks.await("onJoinTeamRoom[team-5, 0,");
        OtherPlayer bob = new OtherPlayer(server, "bob5");
        bob.joinAndSpeak("team-5", 1);
        callbacks.await("onPlayerOnline[team-5, " + bob.playerId + "]");

        // Detection with 100 reports each speaker with the value 100; after enableMic(false) alice
        // drops out and only bob5 remains.
        engine.enableSpeakersDetection("team-5", 100);
        callbacks.await("onSpeakersDetectionEx[[{alice, 100}, {bob5, 100}]]");
        assertEquals(0, engine.enableMic(false));
        callbacks.await("onSpeakersDetectionEx[[{bob5, 100}]]");

        // Changes made on bob's own RTC objects reach alice's engine as callbacks carrying bob's
        // open id or player id.
        bob.rtc.muteLocalAudio(true);
        callbacks.await("onRemoteMicroStateChanged[team-5, bob5, true]");
        bob.connection.leaveRoom();
        callbacks.await("onPlayerOffline[team-5, " + bob.playerId + "]");
    }

    @Test
    public void localAudioClips() throws Exception {
        // The clip holds 64000 zero bytes; whether the path exists is what separates the playing
        // run here from the OPEN_FAILED run below.
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.aac");
        Files.write(clip.toPath(), new byte[64000]);
        LocalAudioInfo info = new LocalAudioInfo();
        info.setSoundId(7);
        info.setFilePath(clip.getPath());
        info.setVolume(80);
        // playLocalAudioClip returns 0 at once, and the playing state arrives later as an
        // onAudioClipStateChangedNotify for sound id 7.
        assertEquals(0, engine.playLocalAudioClip(info));
        callbacks.await("onAudioClipStateChangedNotify[{HRTC_AUDIO_FILE_REASON_SUCCESS, 7, HW_AUDIO_CLIP_PLAYING}]");
        assertEquals(80, engine.getVolumeOfLocalAudioClip(7));
        // Per-clip volume (clip 7 set to 30) and the overall clips volume (50) are set and read
        // back separately.
        assertEquals(0, engine.setVolumeOfLocalAudioClip(7, 30));
        assertEquals(30, engine.getVolumeOfLocalAudioClip(7));
        assertEquals(0, engine.setLocalAudioClipsVolume(50));
        assertEquals(50, engine.getLocalAudioClipsVolume());

        assertEquals(0, engine.pauseLocalAudioClip(7));
        callbacks.await("onAudioClipStateChangedNotify[{HRTC_AUDIO_FILE_REASON_SUCCESS, 7, HW_AUDIO_CLIP_PLAY_PAUSED}]");
        // resumeAllLocalAudioClips resumes clip 7 even though it was paused by its id.
        assertEquals(0, engine.resumeAllLocalAudioClips());
        callbacks.await("onAudioClipStateChangedNotify[{HRTC_AUDIO_FILE_REASON_SUCCESS, 7, HW_AUDIO_CLIP_PLAYING}]");
        assertEquals(0, engine.stopLocalAudioClip(7));
        callbacks.await("onAudioClipStateChangedNotify[{HRTC_AUDIO_FILE_REASON_SUCCESS, 7, HW_AUDIO_CLIP_PLAY_STOPPED}]");

        info.setFilePath(clip.getPath() + ".missing");
        // A missing file is still accepted with 0; the failure comes only through the callback, as
        // OPEN_FAILED with PLAY_FAILED.
        assertEquals(0, engine.playLocalAudioClip(info));
        callbacks.await("onAudioClipStateChangedNotify[{HRTC_AUDIO_FILE_REASON_OPEN_FAILED, 7, HW_AUDIO_CLIP_PLAY_FAILED}]");
        info.setVolume(150);
        // Volumes of 150 for a clip and -1 overall are refused synchronously with 1002, and
        // stopping clip 7 after its failed play returns a non-zero code.
        assertEquals(1002, engine.playLocalAudioClip(info));
        assertEquals(1002, engine.setLocalAudioClipsVolume(-1));
        assertTrue(engine.stopLocalAudioClip(7) != 0);
    }

    @Test
    public void roomCallsNeedALogin() throws Exception {
        // Destroying first shows room calls fail with -1 once logged out; the create at the end
        // gives the @After destroy an engine again.
        GameMediaEngine.destroy();
        callbacks.await("onDestroy[0,");
        engine.joinTeamRoom("team-6");
        callbacks.await("onJoinTeamRoom[team-6, -1,");
        GameMediaEngine.create(GameMediaEngineTest.params("alice"), callbacks.handler);
        callbacks.await("onCreate[0,");
    }
}
