/*
 * Defines the backend contract that ChatManagerImpl forwards each of its chat operations to, so
 * the same public API can run on either backend implementation. Many operations come in two
 * overloads, one with plain arguments and one with a request object, and ChatManagerImpl passes
 * each form through unchanged, so a backend has to accept both. Most results arrive asynchronously
 * through a Listener or Callback passed with the call or registered earlier with a set...Callback
 * method. getConnectionStatus and queryFileStatus return a value directly.
 */
package com.huawei.hms.support.api.open.im.impl.chatmanager;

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
import com.huawei.hms.support.api.open.im.entity.im.req.LoginRequest;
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

import java.util.List;

/**
 * Held by ChatManagerImpl in its chatManagerFromSDK field; build() fills that field with
 * ChatManagerFromIMSDK or ChatManagerFromIMFullSDK.
 */
public interface ChatManagerFromSDK {

    /**
     * Declares no IMException, unlike deleteMessages, so a backend can report failure only through
     * the listener or an unchecked exception.
     */
    void deleteConversations(List<String> conversationIds, Listener<IMVoid> listener);

    /**
     * Request-object form of the delete above; ChatManagerImpl routes each overload to its
     * matching overload here and never converts one form into the other.
     */
    void deleteConversations(DeleteConversationsRequest request, Listener<IMVoid> listener);

    /**
     * The parameter is named messageId but takes a list of ids from one conversation.
     */
    void deleteMessages(String conversationId, List<String> messageId, Listener<IMVoid> listener)
        throws IMException;

    void deleteMessages(DeleteMessagesRequest request, Listener<IMVoid> listener) throws IMException;

    /**
     * Download progress and outcome are reported through the DownloadCallback, not a return value.
     */
    void downloadFile(DownloadFileParam param, DownloadCallback callback) throws IMException;

    /**
     * Returns text, not a bean: ChatManagerImpl.getConnectionStatus passes it to
     * Converter.convertStrToJsonBean to build a ConnectionStatus, so the returned string must be
     * in a form that converter can map.
     */
    String getConnectionStatus() throws IMException;

    /**
     * Takes no callback and returns nothing, so the caller sees no result from this call itself;
     * setHistoryConversationCallback is the only place in this interface where a CovListCallback
     * is registered.
     */
    void getHistoryConversations(String startRange, String endRange) throws IMException;

    void getHistoryConversations(GetHistoryConversationsRequest request) throws IMException;

    /**
     *获取历史消息
     *
     * @param param 获取历史消息参数
     */
    void getHistoryMessages(HistoryMessageParam param, Callback<Integer> callback) throws IMException;

    /**
     * 获取当前登录设备
     *
     * @param listener 返回结果回调
     */
    void getLoginDevice(Listener<LoginDeviceRsp> listener) throws IMException;

    /**
     * 查询某条消息的已读列表
     *
     * @param messageId msgID
     * @param callback callback
     */
    void getMessageRead(String messageId, Callback<IMError> callback) throws IMException;

    /**
     * Request-object counterpart of getMessageRead(String, Callback).
     */
    void getMessageRead(GetMessageReadRequest request, Callback<IMError> callback) throws IMException;

    /**
     * 登录
     *
     * @param forceLogin 是否强制登录
     */
    void login(boolean forceLogin) throws IMException;

    /**
     * ChatManagerImpl never calls this overload; its login() always goes through login(false).
     */
    void login(LoginRequest request) throws IMException;

    /**
     * 主动注销
     *
     */
    void logoff() throws IMException;

    /**
     * 登出
     *
     */
    void logout();

    /**
     * 查询文件状态
     *
     * @param messageId 消息id
     */
    int queryFileStatus(String messageId) throws IMException;

    /**
     * Request-object form; like the String form, it returns the status as an int whose values are
     * not defined here.
     */
    int queryFileStatus(QueryFileStatusRequest request) throws IMException;

    /**
     * Like deleteConversations, declares no IMException.
     */
    void rejectMessage(String messageId, Listener<IMVoid> listener);

    void rejectMessage(RejectMessageRequest request, Listener<IMVoid> listener);

    /**
     * 上报pushToken
     *
     * @param pushToken pushToken
     */
    void reportPushToken(String pushToken, Callback<IMError> callback) throws IMException;

    /**
     * Request-object counterpart of reportPushToken(String, Callback).
     */
    void reportPushToken(ReportPushTokenRequest request, Callback<IMError> callback)
        throws IMException;

    /**
     * 撤回消息
     *
     * @param param 撤回参数
     */
    void retractMessage(RetractParam param, Listener<RetractMessageResp> listener)
        throws IMException;

    /**
     * 发送消息已读
     *
     * @param conversationId 会话ID
     * @param messageIdList 消息ID list
     */
    void sendMessageRead(String conversationId, String messageIdList, Listener<IMVoid> listener)
        throws IMException;

    /**
     * Request-object form; note that the plain form takes messageIdList as a single String, not a
     * List.
     */
    void sendMessageRead(SendMessageReadRequest request, Listener<IMVoid> listener) throws IMException;

    /**
     * 发送消息
     *
     * @param messageItem MessageItem
     */
    void sendMessage(MessageItem messageItem) throws IMException;

    /**
     * 设置连接状态回调
     *
     * @param callback callback
     */
    void setConnectionCallback(Callback<ConnectionStatus> callback);

    /**
     * The flag is passed as a String, not a boolean or enum.
     */
    void setConversationDistrubFlag(String conversationId, String distrubFlag, Listener<IMVoid> listener)
        throws IMException;

    void setConversationDistrubFlag(SetConversationDistrubFlagRequest request,
        Listener<IMVoid> listener) throws IMException;

    /**
     * 设置设备状态回调
     *
     * @param callback callback
     */
    void setDeviceStatusCallback(Callback<DeviceStatusNotify> callback);

    /**
     * Unlike setMessageCallback and setConnectionCallback, this registration is declared to throw
     * IMException.
     */
    void setHistoryConversationCallback(CovListCallback callback) throws IMException;

    /**
     * 设置消息回调
     *
     * @param callback callback
     */
    void setMessageCallback(Callback<MessageItem> callback);

    /**
     * Also declared to throw IMException, unlike the message and connection callback setters.
     */
    void setMessageReadCallback(ReadMessageCallback callback) throws IMException;

    /**
     * Declares no IMException; the result or failure goes to the listener.
     */
    void transferFile(TransferFileParam param, Listener<TransferFileResponse> listener);

    /**
     * Upload progress and outcome go to the UploadCallback.
     */
    void uploadFile(MessageItem messageItem, UploadCallback callback) throws IMException;

    /**
     * Takes neither listener nor callback and returns nothing, so success is not reported back
     * through this call.
     */
    void kickOffDevice(List<String> deviceList) throws IMException;

    /**
     * Request-object counterpart of kickOffDevice(List).
     */
    void kickOffDevice(KickOffDeviceRequest request) throws IMException;
}
