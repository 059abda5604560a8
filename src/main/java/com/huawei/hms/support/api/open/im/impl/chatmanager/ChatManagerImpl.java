/*
 * Implements the public ChatManager API by delegating every operation to one backend chosen at
 * build time. It is used builder-style: construct with a Context, optionally set moduleName and
 * selfModuleName, then call build(), which asks APIUtil.useImKit whether to use
 * ChatManagerFromIMSDK or the ChatManagerFromIMFullSDK, which is given the context and both module
 * names. After that, almost every method passes its arguments straight to the backend; only
 * getConnectionStatus converts the backend's string into a ConnectionStatus, and login() fixes
 * forceLogin to false. Any API call made before build() throws NullPointerException, because
 * chatManagerFromSDK is still null.
 */
package com.huawei.hms.support.api.open.im.impl.chatmanager;

import android.content.Context;

import com.huawei.hms.support.api.open.im.api.ChatManager;
import com.huawei.hms.support.api.open.im.entity.im.callback.Callback;
import com.huawei.hms.support.api.open.im.entity.im.callback.CovListCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.DownloadCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.Listener;
import com.huawei.hms.support.api.open.im.entity.im.callback.ReadMessageCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.UploadCallback;
import com.huawei.hms.support.api.open.im.entity.im.common.IMError;
import com.huawei.hms.support.api.open.im.entity.im.common.IMVoid;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageItem;
import com.huawei.hms.support.api.open.im.entity.im.req.DeleteConversationsRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.DeleteMessagesRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.DownloadFileParam;
import com.huawei.hms.support.api.open.im.entity.im.req.GetHistoryConversationsRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.GetMessageReadRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.HistoryMessageParam;
import com.huawei.hms.support.api.open.im.entity.im.req.KickOffDeviceRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.QueryFileStatusRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.RejectMessageRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.ReportPushTokenRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.RetractParam;
import com.huawei.hms.support.api.open.im.entity.im.req.SendMessageReadRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.SetConversationDistrubFlagRequest;
import com.huawei.hms.support.api.open.im.entity.im.req.TransferFileParam;
import com.huawei.hms.support.api.open.im.entity.im.rsp.ConnectionStatus;
import com.huawei.hms.support.api.open.im.entity.im.rsp.DeviceStatusNotify;
import com.huawei.hms.support.api.open.im.entity.im.rsp.LoginDeviceRsp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.RetractMessageResp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.TransferFileResponse;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.impl.Converter;
import com.huawei.hms.support.api.open.im.util.APIUtil;

import java.util.List;

/**
 * Holds no chat state of its own beyond the chosen backend; callbacks, connections and sessions
 * live in the backend instance.
 */
public class ChatManagerImpl implements ChatManager {

    /**
     * Used by build() both to decide the backend and as a constructor argument to
     * ChatManagerFromIMFullSDK.
     */
    private Context context;

    /**
     * Read only in build(), and only on the ChatManagerFromIMFullSDK path; it stays null unless
     * moduleName() is called first.
     */
    private String moduleName;

    /**
     * Same rule as moduleName: it must be set before build() to reach ChatManagerFromIMFullSDK.
     */
    private String selfModuleName;

    /**
     * Null until build() runs; every ChatManager method dereferences it without a check.
     */
    private ChatManagerFromSDK chatManagerFromSDK;

    /**
     * Records the result of APIUtil.useImKit; false until build() runs.
     */
    private boolean hasHms = false;

    /**
     * Only stores the context; no backend exists until build() is called.
     */
    public ChatManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Calling build() again replaces the backend with a new instance, so callbacks registered on
     * the previous backend are not carried over to it.
     */
    public ChatManagerImpl build() {
        hasHms = APIUtil.useImKit(context);
        // True selects ChatManagerFromIMSDK, which receives none of this object's fields; false
        // selects the full SDK backend.
        if (hasHms) {
            chatManagerFromSDK = new ChatManagerFromIMSDK();
        } else {
            // The module names are read at this moment; calling moduleName() or selfModuleName()
            // after build() changes the fields but not the backend already created.
            chatManagerFromSDK = new ChatManagerFromIMFullSDK(context, selfModuleName, moduleName);
        }
        // Returns this so build() can end a fluent chain and hand back the ready object.
        return this;
    }

    @Override
    public void deleteConversations(List<String> conversationIds, Listener<IMVoid> listener) {
        chatManagerFromSDK.deleteConversations(conversationIds, listener);
    }

    @Override
    public void deleteMessages(String conversationId, List<String> messageIds,
        Listener<IMVoid> listener) throws IMException {
        chatManagerFromSDK.deleteMessages(conversationId, messageIds, listener);
    }

    @Override
    public void getHistoryConversations(String startRange, String endRange) throws IMException {
        chatManagerFromSDK.getHistoryConversations(startRange, endRange);
    }

    @Override
    public void getMessageRead(String messageId, Callback<IMError> callback) throws IMException {
        chatManagerFromSDK.getMessageRead(messageId, callback);
    }

    @Override
    public void kickOffDevice(List<String> deviceList) throws IMException {
        chatManagerFromSDK.kickOffDevice(deviceList);
    }

    @Override
    public int queryFileStatus(String messageId) throws IMException {
        // The int comes back from the backend unchanged; this class gives it no meaning.
        return chatManagerFromSDK.queryFileStatus(messageId);
    }

    @Override
    public void rejectMessage(String messageId, Listener<IMVoid> listener) {
        chatManagerFromSDK.rejectMessage(messageId, listener);
    }

    @Override
    public void reportPushToken(String pushToken, Callback<IMError> callback) throws IMException {
        chatManagerFromSDK.reportPushToken(pushToken, callback);
    }

    @Override
    public void sendMessageRead(String conversationId, String messageIdList, Listener<IMVoid> listener)
        throws IMException {
        chatManagerFromSDK.sendMessageRead(conversationId, messageIdList, listener);
    }

    @Override
    public void setConversationDistrubFlag(String conversationId, String distrubFlag,
        Listener<IMVoid> listener) throws IMException {
        chatManagerFromSDK.setConversationDistrubFlag(conversationId, distrubFlag, listener);
    }

    @Override
    public void deleteConversations(DeleteConversationsRequest request, Listener<IMVoid> listener) {
        chatManagerFromSDK.deleteConversations(request, listener);
    }

    @Override
    public void deleteMessages(DeleteMessagesRequest request, Listener<IMVoid> listener)
        throws IMException {
        chatManagerFromSDK.deleteMessages(request, listener);
    }

    @Override
    public void getHistoryConversations(GetHistoryConversationsRequest request)
        throws IMException {
        chatManagerFromSDK.getHistoryConversations(request);
    }

    @Override
    public void getMessageRead(GetMessageReadRequest request, Callback<IMError> callback) throws IMException {
        chatManagerFromSDK.getMessageRead(request, callback);
    }

    @Override
    public void kickOffDevice(KickOffDeviceRequest request) throws IMException {
        chatManagerFromSDK.kickOffDevice(request);
    }

    @Override
    public int queryFileStatus(QueryFileStatusRequest request) throws IMException {
        return chatManagerFromSDK.queryFileStatus(request);
    }

    @Override
    public void rejectMessage(RejectMessageRequest request, Listener<IMVoid> listener) {
        chatManagerFromSDK.rejectMessage(request, listener);
    }

    @Override
    public void reportPushToken(ReportPushTokenRequest request, Callback<IMError> callback)
        throws IMException {
        chatManagerFromSDK.reportPushToken(request, callback);
    }

    @Override
    public void sendMessageRead(SendMessageReadRequest request, Listener<IMVoid> listener) throws IMException {
        chatManagerFromSDK.sendMessageRead(request, listener);
    }

    @Override
    public void setConversationDistrubFlag(SetConversationDistrubFlagRequest request,
        Listener<IMVoid> listener) throws IMException {
        chatManagerFromSDK.setConversationDistrubFlag(request, listener);
    }

    @Override
    public void downloadFile(DownloadFileParam param, DownloadCallback callback) throws IMException {
        chatManagerFromSDK.downloadFile(param, callback);
    }

    @Override
    public ConnectionStatus getConnectionStatus() throws IMException {
        // The only method that reshapes a result: the backend's String is turned into a
        // ConnectionStatus by Converter.convertStrToJsonBean, and any IMException from the backend
        // call propagates before conversion.
        return Converter.convertStrToJsonBean(chatManagerFromSDK.getConnectionStatus(), ConnectionStatus.class);
    }

    @Override
    public void getHistoryMessages(HistoryMessageParam param, Callback<Integer> callback)
        throws IMException {
        chatManagerFromSDK.getHistoryMessages(param, callback);
    }

    @Override
    public void getLoginDevice(Listener<LoginDeviceRsp> listener) throws IMException {
        chatManagerFromSDK.getLoginDevice(listener);
    }

    @Override
    public void login() throws IMException {
        // Always a non-forced login; the backend's login(boolean) with true and its
        // login(LoginRequest) overload cannot be reached through this class.
        chatManagerFromSDK.login(false);
    }

    @Override
    public void logoff() throws IMException {
        chatManagerFromSDK.logoff();
    }

    @Override
    public void logout() {
        // Declares no IMException, unlike logoff(), matching the backend signature.
        chatManagerFromSDK.logout();
    }

    /**
     * Fluent setter; it must be called before build() to have any effect on the full SDK backend.
     */
    public ChatManagerImpl moduleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    @Override
    public void retractMessage(RetractParam param, Listener<RetractMessageResp> listener) throws IMException {
        chatManagerFromSDK.retractMessage(param, listener);
    }

    /**
     * Fluent setter with the same ordering rule as moduleName().
     */
    public ChatManagerImpl selfModuleName(String selfModuleName) {
        this.selfModuleName = selfModuleName;
        return this;
    }

    @Override
    public void sendMessage(MessageItem messageItem) throws IMException {
        chatManagerFromSDK.sendMessage(messageItem);
    }

    @Override
    public void setConnectionCallback(Callback<ConnectionStatus> callback) {
        // Registers on the current backend only; a later build() creates a backend without this
        // callback.
        chatManagerFromSDK.setConnectionCallback(callback);
    }

    @Override
    public void setDeviceStatusCallback(Callback<DeviceStatusNotify> callback) {
        chatManagerFromSDK.setDeviceStatusCallback(callback);
    }

    @Override
    public void setHistoryConversationCallback(final CovListCallback callback)
        throws IMException {
        // The final modifier has no effect here, since the callback is passed straight through
        // without being captured.
        chatManagerFromSDK.setHistoryConversationCallback(callback);
    }

    @Override
    public void setMessageCallback(Callback<MessageItem> callback) {
        // Incoming messages reach the app only through the callback held by the current backend.
        chatManagerFromSDK.setMessageCallback(callback);
    }

    @Override
    public void setMessageReadCallback(ReadMessageCallback callback) throws IMException {
        chatManagerFromSDK.setMessageReadCallback(callback);
    }

    @Override
    public void transferFile(TransferFileParam param, Listener<TransferFileResponse> listener) {
        // Declares no IMException; the outcome arrives through the listener.
        chatManagerFromSDK.transferFile(param, listener);
    }

    @Override
    public void uploadFile(MessageItem messageItem, UploadCallback callback) throws IMException {
        // Passed through unchanged; upload progress is reported by the backend to the
        // UploadCallback.
        chatManagerFromSDK.uploadFile(messageItem, callback);
    }
}
