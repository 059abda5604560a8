/*
 * Holds one process-wide, mutable record of the voice session: rtcUid and userId bindings in both
 * directions, current user and room ids, per-rtcUid roles and user types, a role cache backed by a
 * server lookup, the engine wrapper, members, pending ids and string extras. Callers reach it
 * through getInstance and change it through the put, set, add and remove methods. clearBinding
 * drops one binding, and clear resets every field. getRole and getUserType return 1 for unknown
 * ids, and getExtra returns an empty string.
 */
package com.huawei.game.gmme.voice.rtc.state;

import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.utils.CollectionUtils;
import com.huawei.game.gmme.model.ServerPlayerInfo;
import com.huawei.game.gmme.voice.core.rtc.Room2;
import com.huawei.game.gmme.voice.core.rtc.RtcEngineWrapper;
import com.huawei.game.gmme.voice.rtc.role.RoomRole;
import com.huawei.game.gmme.voice.core.room.RoomRequestHandler;
import com.huawei.game.gmme.voice.internal.https.model.ServerRoomInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RoomStateStore {
    /**
     * Maps userId to rtcUid, the reverse side of bind; getBoundKey reads it.
     */
    private Map<String, String> boundKeys = new HashMap<>();

    /**
     * Maps rtcUid to userId, the forward side of bind; bind keeps both maps in step.
     */
    private Map<String, String> boundValues = new HashMap<>();

    private volatile String currentUserId;

    private volatile String currentRoomId;

    private volatile Map<String, Integer> roles = new HashMap<>();

    private volatile Map<String, Integer> userTypes = new HashMap<>();

    /**
     * Filled by cacheRole and by resolvePlayerRole. It is separate from roles, which setRole and
     * getRole use.
     */
    private volatile Map<String, Integer> roleCache = new HashMap<>();

    private volatile RtcEngineWrapper session = null;

    private Map<String, Room2> members = new HashMap<>();

    private Set<String> pendingIds = new HashSet<>();

    private Map<String, String> extras = new HashMap<>();

    /**
     * getInstance
     *
     * @return RoomStateStore
     */
    public static RoomStateStore getInstance() {
        // The instance is created when InstanceHolder is first initialized, which the JVM does
        // once and only on first use.
        return RoomStateStore.InstanceHolder.INSTANCE;
    }

    /**
     * clearBinding
     *
     * @param userId userId
     */
    public void clearBinding(String userId) {
        // The argument is used as a key of roleCache and boundValues, so it is the rtcUid side of
        // a bind. Its bound userId is read first so that the reverse entry is removed before the
        // forward entry. roles and userTypes are left untouched. A null argument throws
        // NullPointerException at the equals call.
        roleCache.remove(userId);
        boundKeys.remove(boundValues.get(userId));
        boundValues.remove(userId);
        if (userId.equals(currentRoomId)) {
            setCurrentRoomId(null);
        }
        if (userId.equals(currentUserId)) {
            setCurrentUserId(null);
        }
    }

    /**
     * cacheRole
     *
     * @param rtcUid rtcUid
     * @param role   role
     */
    public void cacheRole(String rtcUid, int role) {
        roleCache.put(rtcUid, role);
    }

    /**
     * getBoundKey
     *
     * @param rtcUserId rtcUserId
     * @return rtcUserId
     */
    public String getBoundKey(String rtcUserId) {
        // Looks up boundKeys, so the argument is matched against the userId side of bind and the
        // bound rtcUid is returned. Returns null when nothing is bound.
        return boundKeys.get(rtcUserId) == null ? null : boundKeys.get(rtcUserId);
    }

    /**
     * getBoundValue
     *
     * @param rtcUserId rtcUserId
     * @return String
     */
    public String getBoundValue(String rtcUserId) {
        return boundValues.get(rtcUserId) == null ? null : boundValues.get(rtcUserId);
    }

    /**
     * getCurrentRoomId
     *
     * @return String
     */
    public String getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * getCurrentUserId
     *
     * @return String
     */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * getExtra
     *
     * @param key key
     * @return String
     */
    public String getExtra(String key) {
        // A missing key and a key mapped to null both read as an empty string.
        return extras.get(key) == null ? "" : extras.get(key);
    }

    /**
     * getMembers
     *
     * @return Map
     */
    public Map<String, Room2> getMembers() {
        // Returns the live map, so changes the caller makes are seen by the store.
        return members;
    }

    /**
     * getPendingIds
     *
     * @return Set
     */
    public Set<String> getPendingIds() {
        // Returns the live set, but addPending swaps in a new set when the current one is empty.
        // After that swap, a reference obtained earlier no longer follows the store.
        return pendingIds;
    }

    /**
     * getRole
     *
     * @param rtcUid rtcUid
     * @return int
     */
    public int getRole(String rtcUid) {
        // Returns ROOM_ROLE_JOINER's value, 1, when setRole was never called for this rtcUid or
        // removeRole has cleared it.
        return roles.get(rtcUid) == null ? RoomRole.ROOM_ROLE_JOINER.getValue() : roles.get(rtcUid);
    }

    /**
     * getSession
     *
     * @return RtcEngineWrapper
     */
    public RtcEngineWrapper getSession() {
        return session;
    }

    /**
     * getUserType
     *
     * @param rtcUid rtcUid
     * @return int
     */
    public int getUserType(String rtcUid) {
        return userTypes.get(rtcUid) == null ? 1 : userTypes.get(rtcUid);
    }

    /**
     * addPending
     *
     * @param uid uid
     */
    public void addPending(String uid) {
        if (CollectionUtils.isEmpty(pendingIds)) {
            pendingIds = new HashSet<>();
        }
        pendingIds.add(uid);
    }

    /**
     * bind
     *
     * @param rtcUid rtcUid
     * @param userId userId
     */
    public void bind(String rtcUid, String userId) {
        boundValues.put(rtcUid, userId);
        boundKeys.put(userId, rtcUid);
    }

    /**
     * clear
     */
    public void clear() {
        boundKeys.clear();
        boundValues.clear();
        setCurrentUserId(null);
        setCurrentRoomId(null);
        roles.clear();
        userTypes.clear();
        roleCache.clear();
        setSession(null);
        members.clear();
        pendingIds.clear();
        extras.clear();
    }

    /**
     * putExtra
     *
     * @param key   key
     * @param value value
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * setRole
     *
     * @param rtcUid rtcUid
     * @param role   role
     */
    public void setRole(String rtcUid, int role) {
        roles.put(rtcUid, role);
    }

    /**
     * putUserType
     *
     * @param rtcUid   rtcUid
     * @param userType userType
     */
    public void putUserType(String rtcUid, int userType) {
        userTypes.put(rtcUid, userType);
    }

    /**
     * removeExtra
     *
     * @param key key
     */
    public void removeExtra(String key) {
        extras.remove(key);
    }

    /**
     * removePending
     *
     * @param uid uid
     */
    public void removePending(String uid) {
        if (CollectionUtils.isEmpty(pendingIds)) {
            return;
        }
        pendingIds.remove(uid);
    }

    /**
     * removeRole
     *
     * @param rtcUid rtcUid
     */
    public void removeRole(String rtcUid) {
        roles.remove(rtcUid);
        // The user type goes together with the role, while any roleCache entry stays until
        // clearBinding or clear removes it.
        userTypes.remove(rtcUid);
    }

    /**
     * resolvePlayerRole
     *
     * @param uid uid
     * @return int
     */
    public int resolvePlayerRole(String uid) {
        // A role already cached, by cacheRole or an earlier lookup, skips the server request.
        if (roleCache.get(uid) != null) {
            return roleCache.get(uid);
        }
        ServerRoomInfo serverRoomInfo = RoomRequestHandler.getServerRoomInfo(uid);
        if (serverRoomInfo == null || CollectionUtils.isEmpty(serverRoomInfo.getPlayers())) {
            return 0;
        }
        // Finds the player whose id equals the local player id from EngineContextCache, then
        // caches and returns that player's role. A result of 0 means no room info, no players or
        // no match, and it is not cached, so a later call asks the server again.
        for (ServerPlayerInfo playerInfo : serverRoomInfo.getPlayers()) {
            if (Objects.equals(playerInfo.getPlayerId(), EngineContextCache.getInstance().getPlayerId())) {
                roleCache.put(uid, playerInfo.getPlayerRole());
                return playerInfo.getPlayerRole();
            }
        }
        return 0;
    }

    /**
     * addMember
     *
     * @param userId userId
     * @param member member
     */
    public void addMember(String userId, Room2 member) {
        members.put(userId, member);
    }

    /**
     * setCurrentRoomId
     *
     * @param roomId roomId
     */
    public void setCurrentRoomId(String roomId) {
        currentRoomId = roomId;
    }

    /**
     * setCurrentUserId
     *
     * @param userId userId
     */
    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    /**
     * setSession
     *
     * @param session session
     */
    public void setSession(RtcEngineWrapper session) {
        this.session = session;
    }

    private static class InstanceHolder {

        private static final RoomStateStore INSTANCE = new RoomStateStore();
    }
}
