/*
 * Stand-in for the IM client SDK (com.huawei.hms.support.open.api), which is not served: the chat client of one app,
 * bound to its engine client. Requests answer with Tasks of JSON; pushes reach the callbacks set here, on
 * the engine thread. Local files (paths, file: or content: uris) are read and written through the context.
 */
package com.huawei.hms.support.open.api.chatmanager.manager;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.support.open.api.chatmanager.callback.CovListCallback;
import com.huawei.hms.support.open.api.chatmanager.callback.ImCallback;
import com.huawei.hms.support.open.api.chatmanager.module.entity.DeviceStatusNotify;
import com.huawei.hms.support.open.api.chatmanager.module.entity.FileMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.LinkMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.LocationMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.MessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.MessageReadListResp;
import com.huawei.hms.support.open.api.chatmanager.module.entity.UploadFileMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.VCardMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMCovListReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMCovMsgReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMDownloadFileReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMLoginReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMRetractMessageReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMTransferFileReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMUploadFileReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.SendMessageReadReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.SetConversationDisturbFlagReq;
import com.huawei.hms.support.open.api.chatmanager.module.response.ConnectionCallbackResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.CovListResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.IMDownloadFileResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.IMUploadFileResp;
import com.huawei.hms.support.open.api.common.Calls;
import com.huawei.hms.support.open.api.common.EntityJson;
import com.huawei.hms.support.open.api.common.ImEngine;
import com.huawei.hms.support.open.api.common.LocalFiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ChatManager extends HuaweiApi {
    private final ImEngine.Client client;
    private ImCallback<MessageInfo> messageCallback;
    private ImCallback<ConnectionCallbackResp> connectionCallback;
    private ImCallback<DeviceStatusNotify> deviceStatusCallback;
    private ImCallback<MessageReadListResp> messageReadCallback;
    private CovListCallback covListCallback;

    public ChatManager(Context context, ImEngine.Client client) {
        super(context);
        this.client = client;
        client.setListener(this::onPush);
    }

    private void onPush(String type, String data) {
        try {
            if (ImEngine.PUSH_MESSAGE.equals(type) && messageCallback != null) {
                messageCallback.onResult(toMessageInfo(new JSONObject(data)));
            } else if (ImEngine.PUSH_CONNECTION.equals(type) && connectionCallback != null) {
                connectionCallback.onResult(EntityJson.fromJson(data, ConnectionCallbackResp.class));
            } else if (ImEngine.PUSH_DEVICE_STATUS.equals(type) && deviceStatusCallback != null) {
                deviceStatusCallback.onResult(EntityJson.fromJson(data, DeviceStatusNotify.class));
            } else if (ImEngine.PUSH_READ_MESSAGE.equals(type) && messageReadCallback != null) {
                messageReadCallback.onResult(EntityJson.fromJson("{\"messageReadInfos\":" + data + "}",
                    MessageReadListResp.class));
            }
        } catch (JSONException e) {
            // A push whose JSON does not parse is rethrown as IllegalStateException from the
            // listener, on the engine thread.
            throw new IllegalStateException(e);
        }
    }

    /** Media messages come as FileMessageInfo, cards, links and locations as their own types. */
    public static MessageInfo toMessageInfo(JSONObject json) {
        switch (json.optInt("msgContentType")) {
            case 2:
            case 4:
            case 5:
            case 6:
                return EntityJson.fromJson(json, FileMessageInfo.class);
            case 3:
                return EntityJson.fromJson(json, VCardMessageInfo.class);
            case 10:
                return EntityJson.fromJson(json, LinkMessageInfo.class);
            case 16:
                return EntityJson.fromJson(json, LocationMessageInfo.class);
            default:
                return EntityJson.fromJson(json, MessageInfo.class);
        }
    }

    /**
     * The login request is not read here; the call only logs the bound engine client in.
     */
    public Task<String> login(IMLoginReq req) {
        return Calls.task(() -> {
            client.login();
            return null;
        });
    }

    public Task<String> logout() {
        return Calls.task(() -> {
            client.logout();
            return null;
        });
    }

    public Task<String> logoff() {
        return Calls.task(() -> {
            client.logoff();
            return null;
        });
    }

    public Task<String> getConnectionStatus() {
        return Calls.task(client::connectionStatus);
    }

    private ImEngine.StoredFile uploadLocal(String uri) throws ApiException {
        return client.upload(LocalFiles.name(getContext(), uri), LocalFiles.read(getContext(), uri));
    }

    public Task<String> sendMessage(MessageInfo info) {
        return Calls.task(() -> {
            if (info == null) {
                throw new ApiException(ImEngine.INVALID_PARAM, "invalid param. message is null");
            }
            if (info instanceof UploadFileMessageInfo && ((UploadFileMessageInfo) info).getUri() != null) {
                UploadFileMessageInfo upload = (UploadFileMessageInfo) info;
                ImEngine.StoredFile file = uploadLocal(upload.getUri());
                upload.setMediaUrl(file.url);
                upload.setMediaForwardUrl(file.forwardUrl);
                upload.setMediaName(file.name);
                upload.setMid(file.mid);
                upload.setMediaSize(String.valueOf(file.data.length));
                upload.setOriginExistStatus(upload.isOrigin() ? 1 : 0);
                upload.setMediaAttribute(upload.getWidth() + "&" + upload.getHeight());
            }
            client.sendMessage(EntityJson.toJson(info));
            return null;
        });
    }

    public Task<String> getLoginDevice() {
        return Calls.task(client::loginDevices);
    }

    public Task<String> kickOffDevice(List<String> deviceIds) {
        return Calls.task(() -> {
            client.kickOffDevice(deviceIds);
            return null;
        });
    }

    public Task<String> deleteMessages(String covId, List<String> sequences) {
        return Calls.task(() -> {
            client.deleteMessages(covId, sequences);
            return null;
        });
    }

    public Task<String> deleteConversations(List<String> covIds) {
        return Calls.task(() -> {
            client.deleteConversations(covIds);
            return null;
        });
    }

    public Task<String> transferFile(IMTransferFileReq req) {
        return Calls.task(() -> client.transfer(req.getForwardUrl()));
    }

    public Task<String> queryFileStatus(String mid) {
        return Calls.task(() -> new JSONObject().put("result", client.fileStatus(mid)));
    }

    public Task<String> sendRetractMsg(IMRetractMessageReq req) {
        return Calls.task(() -> client.retract(req.getReceiverId(), req.getChatType(), req.getMsgId()));
    }

    public Task<String> getMessageRead(String timeStamp) {
        return Calls.task(() -> {
            client.messageRead(timeStamp);
            return null;
        });
    }

    public Task<String> sendMessageRead(SendMessageReadReq req) {
        return Calls.task(() -> {
            client.sendMessageRead(req.getUserId(), req.getMsgId());
            return null;
        });
    }

    public Task<String> setConversationDisturbFlag(SetConversationDisturbFlagReq req) {
        return Calls.task(() -> {
            client.setDisturbFlag(req.getCovId(), req.getFlag());
            return null;
        });
    }

    public Task<String> rejectMessage(String userId) {
        return Calls.task(() -> {
            client.reject(userId);
            return null;
        });
    }

    public Task<String> reportPushToken(String pushToken) {
        return Calls.task(() -> {
            client.reportPushToken(pushToken);
            return null;
        });
    }

    /** The conversation's messages come to the message callback; then the callback gets the result code 0. */
    public Task<String> getConversationMsg(IMCovMsgReq req, ImCallback<Integer> callback) {
        return Calls.task(() -> {
            client.historyMessages(req.getCovId());
            // The callback always gets 0, queued on the engine through later() once
            // historyMessages has returned.
            ImEngine.getInstance().later(() -> callback.onResult(0));
            return null;
        });
    }

    public Task<String> getCovListFromServer(IMCovListReq req) {
        return Calls.task(() -> {
            JSONArray conversations = client.conversations(req.getCovId(), req.getLastCovVersion());
            for (int i = 0; i < conversations.length(); i++) {
                JSONObject conversation = conversations.getJSONObject(i);
                // Each conversation's conversationId is copied to covId so that the CovListResp
                // mapping finds it.
                conversation.put("covId", conversation.getString("conversationId"));
            }
            String list = conversations.toString();
            CovListCallback callback = covListCallback;
            if (callback != null) {
                ImEngine.getInstance().later(() -> {
                    callback.onReceiveCovList(EntityJson.fromJson("{\"conversations\":" + list + "}",
                        CovListResp.class));
                    callback.onFinished();
                });
            }
            return null;
        });
    }

    public void setMessageCallback(ImCallback<MessageInfo> callback) {
        this.messageCallback = callback;
    }

    public void setConnectionCallback(ImCallback<ConnectionCallbackResp> callback) {
        this.connectionCallback = callback;
    }

    public void setDeviceStatusCallback(ImCallback<DeviceStatusNotify> callback) {
        this.deviceStatusCallback = callback;
    }

    public void setMessageReadCallback(ImCallback<MessageReadListResp> callback) {
        this.messageReadCallback = callback;
    }

    public void setCovListCallback(CovListCallback callback) {
        this.covListCallback = callback;
    }

    public void uploadFile(IMUploadFileReq req, ImCallback<IMUploadFileResp> callback) {
        ImEngine.getInstance().later(() -> {
            IMUploadFileResp resp = new IMUploadFileResp();
            try {
                ImEngine.StoredFile file = uploadLocal(req.getUri());
                // Progress is reported once, at a fixed 100, after the whole file is stored, not
                // while the bytes are sent.
                resp.setResultCode(1);
                resp.setProgress(100);
                callback.onResult(resp);
                // A fresh response carries the final result, so the progress object already handed
                // to the callback is not changed afterwards.
                resp = new IMUploadFileResp();
                if (req.getCoverUri() != null && !req.getCoverUri().isEmpty()) {
                    ImEngine.StoredFile cover = uploadLocal(req.getCoverUri());
                    resp.setCoverUrl(cover.url);
                    resp.setForwardCoverUrl(cover.forwardUrl);
                }
                resp.setUrl(file.url);
                resp.setForwardUrl(file.forwardUrl);
                resp.setMid(file.mid);
                resp.setMediaSize(String.valueOf(file.data.length));
            } catch (ApiException e) {
                resp.setResultCode(-1);
                resp.setErrorCode(e.getStatusCode());
                resp.setErrorMessage(e.getMessage());
            }
            callback.onResult(resp);
        });
    }

    public void downloadFile(IMDownloadFileReq req, ImCallback<IMDownloadFileResp> callback) {
        ImEngine.getInstance().later(() -> {
            IMDownloadFileResp resp = new IMDownloadFileResp();
            try {
                ImEngine.StoredFile file = client.download(req.getUrl());
                LocalFiles.write(getContext(), req.getFilePath(), file.data);
                resp.setResultCode(1);
                resp.setProgress(100);
                callback.onResult(resp);
                resp = new IMDownloadFileResp();
                resp.setFileUri(file.name);
            } catch (ApiException e) {
                resp.setResultCode(-1);
                resp.setErrorCode(e.getStatusCode());
                resp.setErrorMessage(e.getMessage());
            }
            callback.onResult(resp);
        });
    }
}
