package com.huawei.hms.support.api.open.im.api;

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

import java.util.List;

/**
 * 消息相关的常用接口
 *
 */
public interface ChatManager {
    /**
     * 获取历史会话列表<br/>
     * 此接口并不是直接获取会话列表数据,真正的数据请通过需要调用{@link #setHistoryConversationCallback(CovListCallback)}
     *
     * @param timestamp 查询的会话时间戳
     * @param convType  会话类型
     */
    void getHistoryConversations(String timestamp, String convType) throws IMException;

    /**
     * 获取历史会话列表<br/>
     * 此接口并不是直接获取会话列表数据,真正的数据请通过需要调用{@link #setHistoryConversationCallback(CovListCallback)}
     *
     * @param param 获取参数
     */
    void getHistoryConversations(GetHistoryConversationsRequest param) throws IMException;


    /**
     * 登录
     */
    void login() throws IMException;

    /**
     * 注销
     */
    void logoff() throws IMException;

    /**
     * IM的注销 该方法无返回值<br/>
     */
    void logout();

    /**
     * 获取当前连接状态
     */
    ConnectionStatus getConnectionStatus() throws IMException;

    /**
     * 发消息
     *
     * @param message 消息体 MessageItem
     */
    void sendMessage(MessageItem message) throws IMException;

    /**
     * 设置消息接收的监听器，用来获取服务推送下来的会话信息
     */
    void setMessageCallback(Callback<MessageItem> messageCallback);

    /**
     * 设置消息已读留痕反馈回调
     *
     * @param messageReadCallback 回调
     */
    void setMessageReadCallback(ReadMessageCallback messageReadCallback) throws IMException;

    /**
     * 设置连接状态/同步状态回调接口
     */
    void setConnectionCallback(Callback<ConnectionStatus> connectionCallback);

    /**
     * 设置会话列表回调
     *
     * @param historyConvCallback 回调
     */
    void setHistoryConversationCallback(CovListCallback historyConvCallback) throws IMException;

    /**
     * 查询历史消息
     *
     * @param param 查询参数
     * @param msgCallback msgCallback
     */
    void getHistoryMessages(HistoryMessageParam param, Callback<Integer> msgCallback) throws IMException;

    /**
     * 查询真实消息的已读留痕数据
     *
     * @param messageId    消息ID
     * @param infoCallback infoCallback
     */
    void getMessageRead(String messageId, Callback<IMError> infoCallback) throws IMException;

    /**
     * Request-object form of getMessageRead(String, Callback). It returns nothing, so the read
     * data arrives only through infoCallback.
     */
    void getMessageRead(GetMessageReadRequest param, Callback<IMError> infoCallback) throws IMException;

    /**
     * 撤回消息
     *
     * @param param    撤回消息请求参数
     * @param listener 监听器
     */
    void retractMessage(RetractParam param, Listener<RetractMessageResp> listener) throws IMException;

    /**
     * 批量获取LoginDevice
     *
     * @param listener 结果监听器
     */
    void getLoginDevice(Listener<LoginDeviceRsp> listener) throws IMException;

    /**
     * 下线设备
     *
     * @param devices 需要被踢的设备信息
     */
    void kickOffDevice(List<String> devices) throws IMException;

    /**
     * 下线设备
     *
     * @param request 需要被踢的设备信息
     */
    void kickOffDevice(KickOffDeviceRequest request) throws IMException;

    /**
     * 设置设备状态回调
     *
     * @param deviceCallback deviceCallback
     */
    void setDeviceStatusCallback(Callback<DeviceStatusNotify> deviceCallback);

    /**
     * 上报Token，用于华为Push服务
     *
     * @param pushToken    华为push服务提供的token
     * @param infoCallback infoCallback
     */
    void reportPushToken(String pushToken, Callback<IMError> infoCallback) throws IMException;

    /**
     * 上报Token，用于华为Push服务
     *
     * @param request ReportPushTokenRequest
     */
    void reportPushToken(ReportPushTokenRequest request, Callback<IMError> infoCallback) throws IMException;

    /**
     * 向好友发送已读回执
     *
     * @param convId   会话ID
     * @param uid      好友uid
     * @param callback callback
     */
    void sendMessageRead(String convId, String uid, Listener<IMVoid> callback) throws IMException;

    /**
     * Request-object form of sendMessageRead(String, String, Listener). The listener is typed with
     * IMVoid, so a successful result carries no payload.
     */
    void sendMessageRead(SendMessageReadRequest request, Listener<IMVoid> callback) throws IMException;

    /**
     * 设置会话免打扰
     *
     * @param uid      好友 或者 群组ID
     * @param flag     免打扰标志
     * @param callback callback
     */
    void setConversationDistrubFlag(String uid, String flag, Listener<IMVoid> callback) throws IMException;

    /**
     * Request-object form of setConversationDistrubFlag(String, String, Listener). Renaming either
     * the method or the request type changes the public API that existing callers compile against.
     */
    void setConversationDistrubFlag(SetConversationDistrubFlagRequest param, Listener<IMVoid> callback) throws IMException;


    /**
     * 文件上传功能接口
     *
     * @param item     FILE文件消息
     * @param callback UploadCallback
     */
    void uploadFile(MessageItem item, UploadCallback callback) throws IMException;

    /**
     * 获取文件上传状态
     *
     * @param itemId 文件消息ID
     * @return 文件传输状态
     */
    int queryFileStatus(String itemId) throws IMException;

    /**
     * 获取文件上传状态
     *
     * @param request QueryFileStatusRequest
     * @return 文件传输状态
     */
    int queryFileStatus(QueryFileStatusRequest request) throws IMException;

    /**
     * 主动下载文件
     *
     * @param param    DownloadFileParam
     * @param callback DownloadCallback
     */
    void downloadFile(DownloadFileParam param, DownloadCallback callback) throws IMException;

    /**
     * 转发文件、语音、视频消息
     *
     * @param listener TransferFileResponse
     */
    void transferFile(TransferFileParam param, Listener<TransferFileResponse> listener);

    /**
     * 通过消息Id和会话Id删除本地消息
     *
     * @param param    DeleteMessagesRequest
     * @param listener Listener<IMVoid>
     */
    void deleteMessages(DeleteMessagesRequest param, Listener<IMVoid> listener) throws IMException;

    /**
     * 通过messageId和会话Id删除本地消息
     *
     * @param convId     会话ID
     * @param msgIds     消息ID列表
     * @param imListener 回调函数
     */
    void deleteMessages(String convId, List<String> msgIds, Listener<IMVoid> imListener) throws IMException;

    /**
     * 根据会话Id删除本地会话
     *
     * @param convIds  会话Id列表
     * @param listener listener
     */
    void deleteConversations(List<String> convIds, Listener<IMVoid> listener);

    /**
     * Request-object form of deleteConversations(List, Listener). Neither overload declares
     * IMException, so an implementation can report failure only through the listener or an
     * unchecked exception.
     */
    void deleteConversations(DeleteConversationsRequest request, Listener<IMVoid> listener);

    /**
     * 拒收陌生人消息
     *
     * @param callback callback
     */
    void rejectMessage(String uId, Listener<IMVoid> callback);

    /**
     * Request-object form of rejectMessage(String, Listener). Like deleteConversations, it
     * declares no checked exception, and the IMVoid result carries no payload.
     */
    void rejectMessage(RejectMessageRequest param, Listener<IMVoid> callback);
}
