/*
 * Stand-in for the IM full SDK's native library (com.huawei.hms.open.sns), which is not served: it runs on the
 * process's IM engine stand-in (com.huawei.hms.support.open.api.common.ImEngine).
 */
package com.huawei.hms.open.sns;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMConversationNativeCallBack;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMMessageNativeCallBack;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.connectioncallback.SetConnectionCallbackRequest;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.devicestatuscallback.DeviceStatusCallbackReq;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.open.api.common.ImEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM全量SDK的入口. 原生层在此以进程内的IM引擎(stubs的ImEngine, 与IMSDK共用)代替: 按接口名分发JSON请求,
 * 应答{"errorCode":0,...}, 并把引擎的推送交给registServiceCallBack登记的回调.
 */
public class SocialNativeManager {
    private static final String TAG = "SocialNativeManager";

    private static final String CALLBACK_TYPE = "callback_type_";

    private static final Map<String, Object> CALLBACKS = new ConcurrentHashMap<>();

    private static volatile String platformConfig;

    private static volatile ImEngine.Client client;

    /**
     * 初始化: 平台配置中的配置目录(exeFilePath)与GRS目录(grsCfgPath)须已由应用复制好
     */
    public void huaweiSocialInit(String config) {
        try {
            JSONObject json = new JSONObject(config);
            // A config naming a directory that does not exist is dropped without an error reply,
            // so later calls fail in client() instead.
            if (new File(json.optString("exeFilePath")).isDirectory()
                && new File(json.optString("grsCfgPath")).isDirectory()) {
                platformConfig = config;
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "bad platform config: " + e.getMessage());
        }
    }

    public void registServiceCallBack(String key, Object callback) {
        CALLBACKS.put(key, callback);
    }

    public String huaweiSocialHandleMsg(String apiName, String json) {
        try {
            JSONObject request = new JSONObject(json);
            JSONObject body = request.has("body") ? request.getJSONObject("body") : request;
            JSONObject reply = handle(apiName, body);
            reply.put("errorCode", 0);
            return reply.toString();
        } catch (ApiException e) {
            return error(e.getStatusCode(), e.getMessage());
        } catch (JSONException | IOException e) {
            return error(ErrorCode.INVALID_PARAM.getCode(), ErrorCode.INVALID_PARAM.getMessage() + e.getMessage());
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("errorCode", code).put("errorMsg", message).toString();
        } catch (JSONException e) {
            return "{\"errorCode\":" + code + "}";
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static Integer integer(JSONObject body, String key) {
        return body.has(key) && !body.isNull(key) ? body.optInt(key) : null;
    }

    private static JSONObject reply(String key, Object value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private static ImEngine.Client client() throws ApiException {
        if (client == null || platformConfig == null) {
            throw new ApiException(ErrorCode.INTERNAL_ERROR.getCode(), "huaweiSocialInit and setClientConfig first");
        }
        return client;
    }

    /** Keys of the IM API's message items and the engine's names for them. */
    private static final String[][] MESSAGE_KEYS = {{"content", "messageContent"}, {"userId", "vCardUserId"},
        {"nickName", "vCardNickName"}, {"url", "mediaUrl"}, {"forwardUrl", "mediaForwardUrl"},
        {"fileName", "mediaName"}, {"sendMsgStatus", "sendMessageStatus"}};

    private static JSONObject rename(JSONObject message, int from, int to) throws JSONException {
        JSONObject renamed = new JSONObject(message.toString());
        for (String[] keys : MESSAGE_KEYS) {
            if (renamed.has(keys[from])) {
                renamed.put(keys[to], renamed.remove(keys[from]));
            }
        }
        return renamed;
    }

    /**
     * The IM API's message form to the engine's: a voice's or video's length as the duration, an image's size as
     * "width&height" with its origin flag, and the name and size of the file stored at the message's url.
     */
    private static JSONObject toEngine(ImEngine.Client im, JSONObject item) throws JSONException {
        JSONObject message = rename(item, 0, 1);
        JSONObject image = (JSONObject) message.remove("imageParam");
        if (image != null) {
            message.put("originExistStatus", image.optBoolean("origin") ? 1 : 0);
            if (image.has("width") && image.has("height")) {
                message.put("mediaAttribute", image.getString("width") + "&" + image.getString("height"));
            }
        }
        for (String key : new String[] {"audioParam", "videoParam"}) {
            JSONObject param = (JSONObject) message.remove(key);
            if (param != null) {
                message.put("duration", param.optInt("duration"));
            }
        }
        if (message.has("mediaUrl")) {
            try {
                // The file is fetched from the engine only to learn its name and size; if that
                // fails, the message is still sent without them.
                ImEngine.StoredFile file = im.download(message.getString("mediaUrl"));
                if (!message.has("mediaName")) {
                    message.put("mediaName", file.name);
                }
                if (!message.has("mediaSize")) {
                    message.put("mediaSize", String.valueOf(file.data.length));
                }
            } catch (ApiException e) {
                HMSLog.i(TAG, "sent without the file's name and size: " + e.getMessage());
            }
        }
        return message;
    }

    /**
     * The engine's message form to the IM API's: the group of a group message, a voice's or video's length and an
     * original image's size in their params.
     */
    private static JSONObject toItem(JSONObject message) throws JSONException {
        JSONObject item = rename(message, 1, 0);
        int type = item.optInt("msgContentType");
        if (type == 4 || type == 5) {
            JSONObject param = new JSONObject().put("duration", item.optInt("duration"));
            item.put(type == 4 ? "audioParam" : "videoParam", param);
        } else if (type == 2) {
            JSONObject image = new JSONObject().put("origin", item.optInt("originExistStatus") == 1);
            String[] size = item.optString("mediaAttribute").split("&");
            if (image.getBoolean("origin") && size.length == 2) {
                image.put("width", size[0]).put("height", size[1]);
            }
            item.put("imageParam", image);
        }
        if (item.optInt("chatType") == 2) {
            item.put("belongGroupId", item.optString("conversationId"));
        }
        return item;
    }

    private static void onPush(String type, String data) {
        try {
            if (ImEngine.PUSH_MESSAGE.equals(type)) {
                data = toItem(new JSONObject(data)).toString();
            } else if (ImEngine.PUSH_CONVERSATION.equals(type) && !data.isEmpty()) {
                JSONArray conversations = new JSONArray(data);
                for (int i = 0; i < conversations.length(); i++) {
                    JSONObject conversation = conversations.getJSONObject(i);
                    if (conversation.has("message")) {
                        conversation.put("message", toItem(conversation.getJSONObject("message")));
                    }
                }
                data = conversations.toString();
            }
        } catch (JSONException e) {
            HMSLog.e(TAG, "bad push: " + e.getMessage());
            return;
        }
        for (Map.Entry<String, Object> entry : CALLBACKS.entrySet()) {
            // Callbacks are matched by key suffix, so any key ending in callback_type_ followed by
            // the push type receives the push.
            if (!entry.getKey().endsWith(CALLBACK_TYPE + type)) {
                continue;
            }
            Object callback = entry.getValue();
            if (callback instanceof SetConnectionCallbackRequest) {
                ((SetConnectionCallbackRequest) callback).getConnectionStatusCallBack().callBack(data);
            } else if (callback instanceof DeviceStatusCallbackReq) {
                ((DeviceStatusCallbackReq) callback).getCallback().callBack(data);
            } else if (callback instanceof IMMessageNativeCallBack) {
                ((IMMessageNativeCallBack) callback).onCallBack(data);
            } else if (callback instanceof IMConversationNativeCallBack) {
                ((IMConversationNativeCallBack) callback).onCallBack(data);
            }
        }
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private JSONObject handle(String apiName, JSONObject body) throws ApiException, JSONException, IOException {
        switch (apiName) {
            case "setClientConfig":
                // Only the first setClientConfig creates the engine client and its listener; later
                // calls keep that client and ignore their config.
                if (client == null) {
                    JSONObject config = body.getJSONObject("clientConfig");
                    client = ImEngine.getInstance().newClient(config.optJSONObject("deviceInfo"));
                    client.setListener(SocialNativeManager::onPush);
                }
                return new JSONObject();
            case "setAccount":
                JSONObject account = body.getJSONObject("account");
                client().setAccount(account.optString("userId"), account.optString("accessToken"));
                return new JSONObject();
            case "clearAccount":
                client().clearAccount();
                return new JSONObject();
            default:
                return handleIm(apiName, body);
        }
    }

    private JSONObject handleIm(String apiName, JSONObject body) throws ApiException, JSONException, IOException {
        ImEngine.Client im = client();
        switch (apiName) {
            case "im.login":
                im.login();
                return new JSONObject();
            case "im.logout":
                im.logout();
                return new JSONObject();
            case "im.logoff":
                im.logoff();
                return new JSONObject();
            case "im.getConnectionStatus":
                return reply("connectionStatus", im.connectionStatus());
            case "im.sendMessage":
                im.sendMessage(toEngine(im, body.getJSONObject("message")));
                return new JSONObject();
            case "im.uploadFile":
                return upload(im, body.getJSONObject("param"));
            case "im.downloadFile":
                return download(im, body.getJSONObject("downloadParam"));
            case "im.transferFile":
                return reply("data", im.transfer(body.getJSONObject("param").optString("forwardUrl")));
            case "im.queryFileStatus":
                return reply("fileStatus", im.fileStatus(body.optString("mediaId")));
            case "im.getHistoryConversations":
                JSONArray list = im.conversations(body.optString("conversationId"), body.optString("conversationVersion"));
                // The reply carries no conversations; they arrive later through the conversation
                // push, as an empty string when the list is empty.
                ImEngine.getInstance().later(() -> onPush(ImEngine.PUSH_CONVERSATION,
                    list.length() == 0 ? "" : list.toString()));
                return new JSONObject();
            case "im.getHistoryMessages":
                im.historyMessages(body.getJSONObject("param").optString("conversationId"));
                return new JSONObject();
            case "im.getLoginDevice":
                return reply("data", im.loginDevices());
            case "im.kickOffDevice":
                im.kickOffDevice(strings(body.optJSONArray("deviceIds")));
                return new JSONObject();
            case "im.getMessageRead":
                im.messageRead(body.optString("timeStamp"));
                return new JSONObject();
            case "im.sendMessageRead":
                im.sendMessageRead(body.optString("userId"), body.optString("msgId"));
                return new JSONObject();
            case "im.retractMessage":
                JSONObject param = body.getJSONObject("param");
                return reply("data", im.retract(param.optString("receiverId"), param.optInt("chatType"),
                    param.optString("msgId")));
            case "im.deleteMessage":
                im.deleteMessages(body.optString("conversationId"), strings(body.optJSONArray("sequences")));
                return new JSONObject();
            case "im.deleteConversations":
                im.deleteConversations(strings(body.optJSONArray("conversationIds")));
                return new JSONObject();
            case "im.setConversationDisturbFlag":
                im.setDisturbFlag(body.optString("covId"), body.optString("flag"));
                return new JSONObject();
            case "im.rejectMessage":
                im.reject(body.optString("rejectUserId"));
                return new JSONObject();
            case "im.reportPushToken":
                im.reportPushToken(body.optString("pushToken"));
                return new JSONObject();
            default:
                return handleSns(im, apiName, body);
        }
    }

    private JSONObject handleSns(ImEngine.Client im, String apiName, JSONObject body) throws ApiException,
        JSONException {
        String groupId = body.optString("groupId");
        switch (apiName) {
            case "open.sns.createGroup":
                return im.createGroup(body.optString("groupName"), integer(body, "groupType"));
            case "open.sns.dismissGroup":
                im.dismissGroup(groupId);
                return new JSONObject();
            case "open.sns.updateGroupInfo":
                im.updateGroupInfo(groupId, body.optString("groupName"), integer(body, "muteState"));
                return new JSONObject();
            case "open.sns.transferGroup":
                im.transferGroup(body.optString("groupID"), body.optString("newOwnerID"));
                return new JSONObject();
            case "open.sns.getGroupInfo":
                return reply("group", im.groupInfo(groupId));
            case "open.sns.getGroupList":
                return reply("groupInfoList", im.groupList(integer(body, "limit"), integer(body, "offset")));
            case "open.sns.applyForJoinGroup":
                im.applyForJoinGroup(body.optString("groupID"));
                return new JSONObject();
            case "open.sns.inviteToJoinGroup":
                return reply("groupResult", im.invite(body.optString("groupID"), strings(body.optJSONArray("userList"))));
            case "open.sns.deleteGroupMember":
                return reply("groupResult", im.deleteMembers(groupId, strings(body.optJSONArray("userIds"))));
            case "open.sns.quitGroup":
                im.quitGroup(groupId);
                return new JSONObject();
            case "open.sns.getGroupMemberList":
                return im.memberList(groupId, integer(body, "limit"), integer(body, "offset"));
            case "open.sns.modifyMbNickname":
                im.modifyNickName(groupId, body.optString("memberNickname"));
                return new JSONObject();
            case "open.sns.muteGroupMemberList":
                return reply("groupResult", im.mute(groupId, strings(body.optJSONArray("userList")),
                    body.optInt("muteState")));
            case "open.sns.getGroupSetting":
                return reply("groupSetting", im.groupSettings(groupId));
            case "open.sns.updateGroupSettings":
                return reply("groupSetting", im.updateGroupSettings(groupId, integer(body, "notifyOption"),
                    integer(body, "stick")));
            default:
                throw new ApiException(ErrorCode.INVALID_PARAM.getCode(), "unknown api " + apiName);
        }
    }

    private static JSONObject upload(ImEngine.Client im, JSONObject param) throws ApiException, JSONException,
        IOException {
        String path = param.optString("filePath");
        ImEngine.StoredFile file = im.upload(new File(path).getName(), read(path));
        JSONObject done = new JSONObject().put("resultCode", 0).put("url", file.url)
            .put("forwardUrl", file.forwardUrl).put("mid", file.mid);
        String cover = param.optString("coverFilePath");
        if (!cover.isEmpty()) {
            ImEngine.StoredFile coverFile = im.upload(new File(cover).getName(), read(cover));
            done.put("coverUrl", coverFile.url).put("forwardCoverUrl", coverFile.forwardUrl);
        }
        // Progress and the result come back together in one reply, with progress fixed at 100,
        // instead of being reported while the transfer runs.
        JSONObject progress = new JSONObject().put("resultCode", 1).put("progress", 100);
        return reply("data", new JSONArray().put(progress).put(done));
    }

    private static JSONObject download(ImEngine.Client im, JSONObject param) throws ApiException, JSONException,
        IOException {
        ImEngine.StoredFile file = im.download(param.optString("url"));
        try (OutputStream out = new FileOutputStream(param.optString("filePath"))) {
            out.write(file.data);
        }
        JSONObject progress = new JSONObject().put("resultCode", 1).put("progress", 100);
        // fileUri is set to the stored file's name, not to the local path the bytes were written
        // to.
        JSONObject done = new JSONObject().put("resultCode", 0).put("fileUri", file.name);
        return reply("data", new JSONArray().put(progress).put(done));
    }
}
