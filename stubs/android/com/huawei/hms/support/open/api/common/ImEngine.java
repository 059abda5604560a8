/*
 * Stand-in for the IM service behind the IM client SDK (com.huawei.hms.support.open.api) and the full SDK's
 * native layer, neither of which can be had: one in-process IM engine per process. It keeps accounts, the
 * clients logged in to them, conversations and their messages, read receipts, files and groups in memory,
 * echoes a sent message to its sender and delivers it to the receiver or the group's members. Requests and
 * pushes are JSON; pushes go out on one engine thread, in order. Failures are ApiExceptions with a code.
 */
package com.huawei.hms.support.open.api.common;

import com.huawei.hms.common.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImEngine {
    public static final String PUSH_MESSAGE = "msg";
    public static final String PUSH_CONNECTION = "connection";
    public static final String PUSH_DEVICE_STATUS = "device_status";
    public static final String PUSH_READ_MESSAGE = "readmessage";
    public static final String PUSH_CONVERSATION = "conversation";

    public static final int INVALID_PARAM = 907134002;
    public static final int NOT_FOUND = 907134005;
    public static final int NO_PERMISSION = 907134006;
    public static final int OFFLINE = 907134007;
    public static final int TOKEN_INVALID = 907134009;

    /** Limits the engine enforces; getImConfig reports them. */
    public static final int MAX_GROUP_MEMBERS = 500;
    public static final int MAX_FILE_SIZE = 50 * 1024 * 1024;

    private static final int CONNECTED = 0;
    private static final int DISCONNECTED = 1;
    private static final ImEngine INSTANCE = new ImEngine();

    private final ExecutorService pushThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "im-engine");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Client> clients = new ArrayList<>();
    private final Map<String, Map<String, Conversation>> conversations = new LinkedHashMap<>();
    private final Map<String, List<String>> rejected = new LinkedHashMap<>();
    private final Map<String, JSONArray> receipts = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<String> expiredTokens = Collections.synchronizedList(new ArrayList<>());
    private long sequence;

    public interface PushListener {
        void onPush(String type, String data);
    }

    public static ImEngine getInstance() {
        return INSTANCE;
    }

    /** Runs an action on the engine thread, after the pushes already queued. */
    public void later(Runnable action) {
        pushThread.execute(action);
    }

    /** An access token's time is up: it logs in no more, and its clients are disconnected and told so. */
    public synchronized void expireToken(String accessToken) {
        expiredTokens.add(accessToken);
        for (Client client : clients) {
            if (client.connected && accessToken.equals(client.accessToken)) {
                client.disconnect();
            }
        }
    }

    public synchronized Client newClient(JSONObject device) {
        Client client = new Client(device);
        clients.add(client);
        return client;
    }

    private static ApiException error(int code, String message) {
        return new ApiException(code, message);
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static long number(String value) throws ApiException {
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw error(INVALID_PARAM, "invalid param. not a number: " + value);
        }
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private List<Client> online(String userId) {
        List<Client> result = new ArrayList<>();
        for (Client client : clients) {
            if (client.connected && userId.equals(client.userId)) {
                result.add(client);
            }
        }
        return result;
    }

    private Conversation conversation(String owner, String covId, int chatType) {
        Map<String, Conversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        Conversation conversation = own.get(covId);
        if (conversation == null) {
            conversation = new Conversation(covId, chatType);
            own.put(covId, conversation);
        }
        return conversation;
    }

    private Group group(String groupId) throws ApiException {
        Group group = groups.get(groupId);
        if (group == null) {
            throw error(NOT_FOUND, "group not found: " + groupId);
        }
        return group;
    }

    private void push(Client client, String type, String data) {
        PushListener listener = client.listener;
        if (listener != null) {
            pushThread.execute(() -> listener.onPush(type, data));
        }
    }

    private void pushTo(String userId, String type, String data) {
        for (Client client : online(userId)) {
            push(client, type, data);
        }
    }

    /** Stores a message in the owner's copy of a conversation and sends it to the owner's clients. */
    private void deliver(String owner, String covId, JSONObject message, int msgStatus, boolean unread) {
        Conversation conversation = conversation(owner, covId, message.optInt("chatType"));
        JSONObject copy = copy(message);
        try {
            copy.put("conversationId", covId);
            copy.put("msgStatus", msgStatus);
            copy.put("cVersion", String.valueOf(++conversation.version));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        conversation.messages.add(copy);
        if (unread) {
            conversation.unread++;
        }
        pushTo(owner, PUSH_MESSAGE, copy.toString());
    }

    private synchronized void dispatch(Client sender, JSONObject message) throws ApiException {
        int chatType = message.optInt("chatType");
        String receiverId = message.optString("receiverId");
        if ((chatType != 1 && chatType != 2) || receiverId.isEmpty()) {
            throw error(INVALID_PARAM, "invalid param. chatType or receiverId");
        }
        List<String> receivers = new ArrayList<>();
        int failReason = -1;
        if (chatType == 2) {
            Group group = group(receiverId);
            Member self = group.members.get(sender.userId);
            if (self == null) {
                failReason = NO_PERMISSION;
            } else if (self.muted || (group.muteState == 1 && !sender.userId.equals(group.ownerId))) {
                failReason = NO_PERMISSION;
            } else {
                receivers.addAll(group.members.keySet());
                receivers.remove(sender.userId);
            }
        } else {
            List<String> blocked = rejected.get(receiverId);
            if (blocked != null && blocked.contains(sender.userId)) {
                failReason = NO_PERMISSION;
            } else {
                receivers.add(receiverId);
            }
        }
        try {
            message.put("senderId", sender.userId);
            message.put("msgSeq", String.valueOf(++sequence));
            if (!message.has("msgDate")) {
                message.put("msgDate", String.valueOf(System.currentTimeMillis()));
            }
            message.put("sendMessageStatus", failReason == -1 ? 2 : 3);
            message.put("sendFailReason", failReason);
        } catch (JSONException e) {
            throw error(INVALID_PARAM, e.getMessage());
        }
        deliver(sender.userId, receiverId, message, 1, false);
        for (String receiver : receivers) {
            deliver(receiver, chatType == 2 ? receiverId : sender.userId, message, 2, true);
        }
    }

    /** A file kept by the engine. */
    public static final class StoredFile {
        public final String mid;
        public final String url;
        public final String forwardUrl;
        public final String name;
        public final byte[] data;

        StoredFile(String name, byte[] data) {
            this.mid = UUID.randomUUID().toString();
            this.url = "im-engine://file/" + mid;
            this.forwardUrl = "im-engine://forward/" + mid;
            this.name = name;
            this.data = data;
        }
    }

    private static final class Conversation {
        final String covId;
        final int chatType;
        final List<JSONObject> messages = new ArrayList<>();
        long version;
        int unread;
        String disturbFlag = "0";

        Conversation(String covId, int chatType) {
            this.covId = covId;
            this.chatType = chatType;
        }

        JSONObject toJson() {
            JSONObject object = json("conversationId", covId, "chatType", chatType,
                "conversationVersion", String.valueOf(version), "unreadCount", unread, "disturbFlag", disturbFlag);
            if (!messages.isEmpty()) {
                try {
                    object.put("message", messages.get(messages.size() - 1));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        }
    }

    private static final class Member {
        String nickName;
        boolean muted;
    }

    private static final class Group {
        final String groupId = UUID.randomUUID().toString();
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, int[]> settings = new LinkedHashMap<>();
        String groupName;
        int groupType;
        int muteState;
        String ownerId;

        JSONObject toJson() {
            return json("groupId", groupId, "groupName", groupName, "groupType", groupType, "ownerId", ownerId,
                "muteState", muteState, "memberCount", members.size());
        }
    }

    /** One client of the engine: an app process (or a test's peer) with a device and at most one account. */
    public final class Client {
        private final JSONObject device;
        private PushListener listener;
        private String userId;
        private String accessToken;
        private String pushToken;
        private boolean connected;

        Client(JSONObject device) {
            this.device = device == null ? new JSONObject() : device;
        }

        public void setListener(PushListener listener) {
            this.listener = listener;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccount(String userId, String accessToken) throws ApiException {
            if (userId == null || userId.isEmpty()) {
                throw error(INVALID_PARAM, "invalid param. userId is empty");
            }
            synchronized (ImEngine.this) {
                if (connected) {
                    disconnect();
                }
                this.userId = userId;
                this.accessToken = accessToken;
            }
        }

        public void clearAccount() {
            synchronized (ImEngine.this) {
                if (connected) {
                    disconnect();
                }
                userId = null;
                accessToken = null;
            }
        }

        private void requireOnline() throws ApiException {
            if (!connected) {
                throw error(OFFLINE, "not logged in");
            }
        }

        private String deviceId() {
            return device.optString("deviceId");
        }

        private void disconnect() {
            connected = false;
            push(this, PUSH_CONNECTION, connectionStatus().toString());
            for (Client other : online(userId)) {
                push(other, PUSH_DEVICE_STATUS, json("deviceId", deviceId(), "deviceStatus", DISCONNECTED).toString());
            }
        }

        public JSONObject connectionStatus() {
            boolean tokenInvalid = userId != null && (accessToken == null || accessToken.isEmpty()
                || expiredTokens.contains(accessToken));
            return json("status", connected ? CONNECTED : DISCONNECTED, "tokenInvalid", tokenInvalid);
        }

        public void login() throws ApiException {
            synchronized (ImEngine.this) {
                if (userId == null) {
                    throw error(INVALID_PARAM, "invalid param. no account set");
                }
                if (accessToken == null || accessToken.isEmpty() || expiredTokens.contains(accessToken)) {
                    push(this, PUSH_CONNECTION, connectionStatus().toString());
                    throw error(TOKEN_INVALID, "access token is invalid");
                }
                for (Client other : online(userId)) {
                    push(other, PUSH_DEVICE_STATUS, json("deviceId", deviceId(), "deviceStatus", CONNECTED).toString());
                }
                connected = true;
                push(this, PUSH_CONNECTION, connectionStatus().toString());
            }
        }

        public void logout() {
            synchronized (ImEngine.this) {
                if (connected) {
                    disconnect();
                }
            }
        }

        public void logoff() {
            synchronized (ImEngine.this) {
                logout();
                accessToken = null;
            }
        }

        public void sendMessage(JSONObject message) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                dispatch(this, message);
            }
        }

        /** Sends the conversation's stored messages to this client's message push; returns how many. */
        public int historyMessages(String covId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Map<String, Conversation> own = conversations.get(userId);
                Conversation conversation = own == null ? null : own.get(covId);
                if (conversation == null) {
                    throw error(NOT_FOUND, "conversation not found: " + covId);
                }
                for (JSONObject message : conversation.messages) {
                    push(this, PUSH_MESSAGE, message.toString());
                }
                return conversation.messages.size();
            }
        }

        /** Conversations changed after the given version (all when it is empty), or only the given one. */
        public JSONArray conversations(String covId, String lastVersion) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                long since = number(lastVersion);
                JSONArray result = new JSONArray();
                Map<String, Conversation> own = conversations.get(userId);
                if (own != null) {
                    for (Conversation conversation : own.values()) {
                        boolean wanted = covId == null || covId.isEmpty() || covId.equals(conversation.covId);
                        if (wanted && conversation.version > since) {
                            result.put(conversation.toJson());
                        }
                    }
                }
                return result;
            }
        }

        public void deleteMessages(String covId, List<String> sequences) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Map<String, Conversation> own = conversations.get(userId);
                Conversation conversation = own == null ? null : own.get(covId);
                if (conversation == null || sequences == null) {
                    throw error(NOT_FOUND, "conversation not found: " + covId);
                }
                for (Iterator<JSONObject> it = conversation.messages.iterator(); it.hasNext();) {
                    if (sequences.contains(it.next().optString("msgSeq"))) {
                        it.remove();
                    }
                }
            }
        }

        public void deleteConversations(List<String> covIds) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Map<String, Conversation> own = conversations.get(userId);
                if (own != null && covIds != null) {
                    own.keySet().removeAll(covIds);
                }
            }
        }

        /** Marks a message of the peer's as read and tells its sender. */
        public void sendMessageRead(String peerId, String msgId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Map<String, Conversation> own = conversations.get(userId);
                Conversation conversation = own == null ? null : own.get(peerId);
                JSONObject found = null;
                if (conversation != null) {
                    for (JSONObject message : conversation.messages) {
                        if (message.optString("msgId").equals(msgId)) {
                            found = message;
                        }
                    }
                }
                if (found == null) {
                    throw error(NOT_FOUND, "message not found: " + msgId);
                }
                conversation.unread = 0;
                String sender = found.optString("senderId");
                JSONObject receipt = json("msgId", msgId, "userId", userId, "conversationId",
                    conversation.chatType == 2 ? conversation.covId : userId,
                    "readTime", String.valueOf(System.currentTimeMillis()));
                JSONArray list = receipts.get(sender);
                if (list == null) {
                    list = new JSONArray();
                    receipts.put(sender, list);
                }
                list.put(receipt);
                pushTo(sender, PUSH_READ_MESSAGE, new JSONArray().put(receipt).toString());
            }
        }

        /** Sends the read receipts of this account's messages read at or after the time stamp. */
        public void messageRead(String timeStamp) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                long since = number(timeStamp);
                JSONArray result = new JSONArray();
                JSONArray list = receipts.get(userId);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject receipt = list.optJSONObject(i);
                    if (Long.parseLong(receipt.optString("readTime")) >= since) {
                        result.put(receipt);
                    }
                }
                push(this, PUSH_READ_MESSAGE, result.toString());
            }
        }

        /** Withdraws a message this account sent: both sides get a retract notice (type 9) referring to it. */
        public JSONObject retract(String receiverId, int chatType, String msgId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Map<String, Conversation> own = conversations.get(userId);
                Conversation conversation = own == null ? null : own.get(receiverId);
                JSONObject found = null;
                for (int i = 0; conversation != null && i < conversation.messages.size(); i++) {
                    JSONObject message = conversation.messages.get(i);
                    if (message.optString("msgId").equals(msgId) && userId.equals(message.optString("senderId"))) {
                        found = message;
                    }
                }
                if (found == null) {
                    throw error(NOT_FOUND, "no own message " + msgId);
                }
                JSONObject notice = json("msgId", UUID.randomUUID().toString(), "chatType", chatType,
                    "receiverId", receiverId, "msgContentType", 9, "referTo", msgId);
                for (Map.Entry<String, Map<String, Conversation>> entry : conversations.entrySet()) {
                    for (Conversation each : entry.getValue().values()) {
                        each.messages.removeIf(message -> msgId.equals(message.optString("msgId")));
                    }
                }
                dispatch(this, notice);
                return json("msgId", msgId);
            }
        }

        public void setDisturbFlag(String covId, String flag) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                if (!"0".equals(flag) && !"1".equals(flag)) {
                    throw error(INVALID_PARAM, "invalid param. flag must be 0 or 1");
                }
                Map<String, Conversation> own = conversations.get(userId);
                Conversation conversation = own == null ? null : own.get(covId);
                if (conversation == null) {
                    throw error(NOT_FOUND, "conversation not found: " + covId);
                }
                conversation.disturbFlag = flag;
            }
        }

        /** Refuses further one-to-one messages from the given user. */
        public void reject(String rejectUserId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                if (rejectUserId == null || rejectUserId.isEmpty()) {
                    throw error(INVALID_PARAM, "invalid param. rejectUserId is empty");
                }
                List<String> list = rejected.get(userId);
                if (list == null) {
                    list = new ArrayList<>();
                    rejected.put(userId, list);
                }
                list.add(rejectUserId);
            }
        }

        public void reportPushToken(String token) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                if (token == null || token.isEmpty()) {
                    throw error(INVALID_PARAM, "invalid param. pushToken is empty");
                }
                pushToken = token;
            }
        }

        public String getPushToken() {
            return pushToken;
        }

        public JSONObject loginDevices() throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                JSONArray devices = new JSONArray();
                for (Client client : online(userId)) {
                    devices.put(client.device);
                }
                return json("devices", devices);
            }
        }

        /** Logs the account out on the devices given. */
        public void kickOffDevice(List<String> deviceIds) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                for (Client client : online(userId)) {
                    if (deviceIds != null && deviceIds.contains(client.deviceId())) {
                        client.disconnect();
                    }
                }
            }
        }

        public StoredFile upload(String name, byte[] data) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                if (data == null || data.length == 0 || data.length > MAX_FILE_SIZE) {
                    throw error(INVALID_PARAM, "invalid param. file is empty or too large");
                }
                StoredFile file = new StoredFile(name, data);
                files.put(file.mid, file);
                return file;
            }
        }

        public StoredFile download(String url) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                for (StoredFile file : files.values()) {
                    if (file.url.equals(url) || file.forwardUrl.equals(url)) {
                        return file;
                    }
                }
                throw error(NOT_FOUND, "file not found: " + url);
            }
        }

        /** Copies an uploaded file (given by its url or forward url) for forwarding. */
        public JSONObject transfer(String url) throws ApiException {
            StoredFile file = download(url);
            StoredFile copy = upload(file.name, file.data);
            return json("result", 0, "mediaUrl", copy.url, "forwardMediaUrl", copy.forwardUrl, "mid", copy.mid);
        }

        /** 0 when the file is kept, 1 when there is none with that media id. */
        public int fileStatus(String mid) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                return files.containsKey(mid) ? 0 : 1;
            }
        }

        public JSONObject imConfig() throws ApiException {
            requireOnline();
            return json("maxGroupMembers", MAX_GROUP_MEMBERS, "maxFileSize", MAX_FILE_SIZE);
        }

        private Group ownGroup(String groupId) throws ApiException {
            Group group = group(groupId);
            if (!userId.equals(group.ownerId)) {
                throw error(NO_PERMISSION, "only the owner may do this");
            }
            return group;
        }

        private Group memberGroup(String groupId) throws ApiException {
            Group group = group(groupId);
            if (!group.members.containsKey(userId)) {
                throw error(NO_PERMISSION, "not a member of " + groupId);
            }
            return group;
        }

        private JSONObject addMembers(Group group, List<String> users) {
            JSONArray success = new JSONArray();
            JSONArray fail = new JSONArray();
            for (String user : users) {
                if (group.members.containsKey(user) || group.members.size() >= MAX_GROUP_MEMBERS) {
                    fail.put(user);
                } else {
                    group.members.put(user, new Member());
                    success.put(user);
                }
            }
            return json("successList", success, "failList", fail);
        }

        public JSONObject createGroup(String name, Integer type) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                if (name == null || name.isEmpty()) {
                    throw error(INVALID_PARAM, "invalid param. groupName is empty");
                }
                Group group = new Group();
                group.groupName = name;
                group.groupType = type == null ? 0 : type;
                group.ownerId = userId;
                group.members.put(userId, new Member());
                groups.put(group.groupId, group);
                return json("groupId", group.groupId);
            }
        }

        public void dismissGroup(String groupId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                groups.remove(ownGroup(groupId).groupId);
            }
        }

        public JSONObject groupInfo(String groupId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                return group(groupId).toJson();
            }
        }

        public JSONObject groupList(Integer limit, Integer offset) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                List<Group> mine = new ArrayList<>();
                for (Group group : groups.values()) {
                    if (group.members.containsKey(userId)) {
                        mine.add(group);
                    }
                }
                JSONArray page = new JSONArray();
                int from = offset == null ? 0 : offset;
                int to = limit == null ? mine.size() : Math.min(mine.size(), from + limit);
                for (int i = from; i < to; i++) {
                    page.put(mine.get(i).toJson());
                }
                return json("groupList", page, "total", mine.size());
            }
        }

        public JSONObject memberList(String groupId, Integer limit, Integer offset) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = memberGroup(groupId);
                List<String> ids = new ArrayList<>(group.members.keySet());
                JSONArray page = new JSONArray();
                int from = offset == null ? 0 : offset;
                int to = limit == null ? ids.size() : Math.min(ids.size(), from + limit);
                for (int i = from; i < to; i++) {
                    Member member = group.members.get(ids.get(i));
                    page.put(json("userId", ids.get(i), "muteState", member.muted ? 1 : 0,
                        "nickName", member.nickName == null ? JSONObject.NULL : member.nickName));
                }
                return json("memberList", page, "total", ids.size());
            }
        }

        public void updateGroupInfo(String groupId, String name, Integer muteState) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = ownGroup(groupId);
                if (name != null && !name.isEmpty()) {
                    group.groupName = name;
                }
                if (muteState != null) {
                    group.muteState = muteState;
                }
            }
        }

        public void transferGroup(String groupId, String newOwnerId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = ownGroup(groupId);
                if (!group.members.containsKey(newOwnerId)) {
                    throw error(INVALID_PARAM, "invalid param. new owner is not a member");
                }
                group.ownerId = newOwnerId;
            }
        }

        public void applyForJoinGroup(String groupId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = group(groupId);
                if (addMembers(group, Collections.singletonList(userId)).optJSONArray("successList").length() == 0) {
                    throw error(INVALID_PARAM, "already a member or the group is full");
                }
            }
        }

        public JSONObject invite(String groupId, List<String> users) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                return addMembers(memberGroup(groupId), users == null ? new ArrayList<>() : users);
            }
        }

        public JSONObject deleteMembers(String groupId, List<String> users) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = ownGroup(groupId);
                JSONArray success = new JSONArray();
                JSONArray fail = new JSONArray();
                for (String user : users == null ? new ArrayList<String>() : users) {
                    boolean removable = !user.equals(group.ownerId) && group.members.remove(user) != null;
                    (removable ? success : fail).put(user);
                }
                return json("successList", success, "failList", fail);
            }
        }

        public void quitGroup(String groupId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = memberGroup(groupId);
                if (userId.equals(group.ownerId)) {
                    throw error(NO_PERMISSION, "the owner must transfer or dismiss the group");
                }
                group.members.remove(userId);
            }
        }

        public void modifyNickName(String groupId, String nickName) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                memberGroup(groupId).members.get(userId).nickName = nickName;
            }
        }

        public JSONObject mute(String groupId, List<String> users, int muteState) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = ownGroup(groupId);
                JSONArray success = new JSONArray();
                JSONArray fail = new JSONArray();
                for (String user : users == null ? new ArrayList<String>() : users) {
                    Member member = group.members.get(user);
                    if (member == null) {
                        fail.put(user);
                    } else {
                        member.muted = muteState == 1;
                        success.put(user);
                    }
                }
                return json("successList", success, "failList", fail);
            }
        }

        public JSONObject groupSettings(String groupId) throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                int[] setting = memberGroup(groupId).settings.get(userId);
                return json("groupId", groupId, "notifyOption", setting == null ? 0 : setting[0],
                    "stick", setting == null ? 0 : setting[1]);
            }
        }

        public JSONObject updateGroupSettings(String groupId, Integer notifyOption, Integer stick)
            throws ApiException {
            synchronized (ImEngine.this) {
                requireOnline();
                Group group = memberGroup(groupId);
                int[] old = group.settings.get(userId);
                int[] setting = {notifyOption != null ? notifyOption : old == null ? 0 : old[0],
                    stick != null ? stick : old == null ? 0 : old[1]};
                group.settings.put(userId, setting);
                return groupSettings(groupId);
            }
        }
    }
}
