/*
 * Adapts the entity-level chat API onto the ChatManager returned by IMClientApi. Each call
 * converts its arguments with Converter or MessageTransform into the chat manager's request types.
 * The resulting Task then goes to a helper inherited from BridgeForIMSDK: executeImTaskNew waits
 * and returns a string or throws IMException, while exceuteImTaskWithCallbackNew reports to a
 * Listener. Push-style callbacks for messages, connection, device status, read receipts and
 * conversation lists are registered on the chat manager through lambdas that convert each event
 * before passing it to the caller's callback. Upload and download responses arrive repeatedly and
 * are routed by result code to progress, success or failure. The only shared state is the
 * chatManager field, and many methods come in overload pairs that take raw values or a request
 * object and do the same work.
 */
package com.huawei.hms.support.api.open.im.impl.chatmanager;

import android.content.Context;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.entity.im.callback.Callback;
import com.huawei.hms.support.api.open.im.entity.im.callback.CovListCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.DownloadCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.Listener;
import com.huawei.hms.support.api.open.im.entity.im.callback.ReadMessageCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.UploadCallback;
import com.huawei.hms.support.api.open.im.entity.im.common.IMError;
import com.huawei.hms.support.api.open.im.entity.im.common.IMVoid;
import com.huawei.hms.support.api.open.im.entity.im.message.BaseFileMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.VideoMessageItem;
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
import com.huawei.hms.support.api.open.im.entity.im.rsp.Conversation;
import com.huawei.hms.support.api.open.im.entity.im.rsp.LoginDeviceRsp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.ReadMessage;
import com.huawei.hms.support.api.open.im.entity.im.rsp.RetractMessageResp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.TransferFileResponse;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.setconversationdistrubflag.SetConversationDistrubFlagReq;
import com.huawei.hms.support.api.open.im.impl.BridgeForIMSDK;
import com.huawei.hms.support.api.open.im.impl.Converter;
import com.huawei.hms.support.api.open.im.util.DownloadFileHelper;
import com.huawei.hms.support.api.open.im.util.MessageTransform;
import com.huawei.hms.support.open.api.chatmanager.manager.ChatManager;
import com.huawei.hms.support.open.api.chatmanager.module.entity.DeviceStatusNotify;
import com.huawei.hms.support.open.api.chatmanager.module.entity.MessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.MessageReadListResp;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMCovListReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMCovMsgReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMDownloadFileReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMLoginReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMRetractMessageReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMTransferFileReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMUploadFileReq;
import com.huawei.hms.support.open.api.chatmanager.module.request.SetConversationDisturbFlagReq;
import com.huawei.hms.support.open.api.chatmanager.module.response.ConnectionCallbackResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.CovListResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.IMDownloadFileResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.IMTransferFileResp;
import com.huawei.hms.support.open.api.chatmanager.module.response.IMUploadFileResp;
import com.huawei.hms.support.open.api.common.IMClientApi;
import com.huawei.hms.support.open.api.common.response.Result;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 下面实现的 ChatManagerFromSDK，是向IMSDK发出请求的Manager,完成后再包返回。
 */
public class ChatManagerFromIMSDK extends BridgeForIMSDK implements ChatManagerFromSDK {

    /**
     * Result codes carried by upload and download responses. handleDownloadFileResp and
     * handleUploadFileResult switch on them, and both treat any code other than progress or
     * success as a failure.
     */
    private static final int FILE_REQUEST_SUCCESS = 0;

    private static final int FILE_REQUEST_PROGRESS = 1;

    private static final int FILE_REQUEST_FAILED = -1;

    private static final String TAG = ChatManagerFromIMSDK.class.getName();

    /**
     * 将错误结果以 IMError 形式转交给 Callback 的公共监听器.
     */
    private static class CommonListener  implements Listener<IMError> {

        private static final String TAG = "CommonListener";

        /**
         * The wrapped callback is reached only from onError. onSuccess below only logs, so callers
         * passing a Callback<IMError> hear back only when the request fails.
         */
        private Callback<IMError> callback;

        public CommonListener(Callback<IMError> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(IMError o) {
            Log.i(TAG, "success");
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            callback.onResult(new IMError(errorCode, errorInfo));
        }

        @Override
        public void onUpdate(IMException exception) {
            Listener.super.onUpdate(exception);
        }
    }

    /**
     * Fetched once when the instance is created and shared by every method. downloadFile casts it
     * to HuaweiApi to obtain a Context, so that cast relies on the chat manager also being a
     * HuaweiApi.
     */
    private ChatManager chatManager = IMClientApi.getChatManager();

    /**
     * The login type comes from the im.api IMClientApi's token type, which is a different class
     * from the open.api IMClientApi that supplies chatManager. The task's result string is
     * discarded, so failure shows only as an IMException.
     */
    @Override
    public void login(boolean isCheckOnline) throws IMException {
        IMLoginReq imLoginReq = new IMLoginReq();
        imLoginReq.setCheckOnline(isCheckOnline);
        imLoginReq.setLoginType(com.huawei.hms.support.api.open.im.api.IMClientApi.getTokenType());
        executeImTaskNew("login", chatManager.login(imLoginReq));
    }

    /**
     * Builds the same request as the boolean overload; only the check-online flag is read from the
     * LoginRequest.
     */
    @Override
    public void login(LoginRequest request) throws IMException {
        IMLoginReq imLoginReq = new IMLoginReq();
        imLoginReq.setCheckOnline(request.getIsCheckOnline());
        imLoginReq.setLoginType(com.huawei.hms.support.api.open.im.api.IMClientApi.getTokenType());
        executeImTaskNew("login", chatManager.login(imLoginReq));
    }

    @Override
    public void logout() {
        chatManager.logout();
    }

    /**
     * The MessageItem is converted to the chat manager's message type first. The task result is
     * dropped, so the caller learns of failure only through IMException.
     */
    @Override
    public void sendMessage(MessageItem messageItem) throws IMException {
        executeImTaskNew("sendMessage",
            chatManager.sendMessage(MessageTransform.transformMessageItem(messageItem)));
    }

    @Override
    public void logoff() {
        chatManager.logoff();
    }

    @Override
    public void setMessageCallback(Callback<MessageItem> callback) {
        // Each incoming MessageInfo is converted back to a MessageItem before it reaches the
        // caller's callback.
        chatManager.setMessageCallback(messageInfo -> handleMessageInfo(callback, messageInfo));
    }

    private static void handleMessageInfo(Callback callback, MessageInfo messageInfo) {
        callback.onResult(MessageTransform.transformMessageInfo(messageInfo));
    }

    @Override
    public void setConnectionCallback(Callback<ConnectionStatus> callback) {
        chatManager.setConnectionCallback(connectionCallbackResp ->
            handleConnectionCallbackResp(callback, connectionCallbackResp));
    }

    private static void handleConnectionCallbackResp(Callback callback,
                                                     ConnectionCallbackResp connectionCallbackResp) {
        // The chat manager's response object is mapped field by field onto the entity
        // ConnectionStatus through Converter.
        ConnectionStatus result = Converter.convertMessageEntityToJsonBean(
            connectionCallbackResp, ConnectionStatus.class);
        callback.onResult(result);
    }

    @Override
    public void setDeviceStatusCallback(
            Callback<com.huawei.hms.support.api.open.im.entity.im.rsp.DeviceStatusNotify> callback) {
        // Two DeviceStatusNotify types are in play: the chat manager delivers the module entity,
        // and handleDeviceStatusNotify converts it into the rsp entity the caller expects.
        chatManager.setDeviceStatusCallback(deviceStatusNotify ->
            handleDeviceStatusNotify(callback, deviceStatusNotify));
    }

    private static void handleDeviceStatusNotify(
            Callback callback, DeviceStatusNotify deviceStatusNotify) {
        com.huawei.hms.support.api.open.im.entity.im.rsp.DeviceStatusNotify result =
            Converter.convertMessageEntityToJsonBean(
                deviceStatusNotify, com.huawei.hms.support.api.open.im.entity.im.rsp.DeviceStatusNotify.class);
        callback.onResult(result);
    }

    /**
     * A null param returns at once without touching the callback, so the caller gets no progress,
     * success or failure notice. The target path is built before the request is sent, so a path
     * error reaches callback.onFailed with the IMException's code and message and no download
     * starts.
     */
    @Override
    public void downloadFile(DownloadFileParam param, DownloadCallback callback) {
        String filePath;
        if (param == null) {
            return;
        }
        Context context = ((HuaweiApi) chatManager).getContext();
        try {
            filePath = DownloadFileHelper.buildFilePath(param, context);
        } catch (IMException e) {
            callback.onFailed(e.getErrorCode(), e.getErrorMsg());
            return;
        }
        // filePath and context are captured by the lambda so that every later response for this
        // download is handled against the same path.
        IMDownloadFileReq req = Converter.convertJsonBeanToMessageEntity(
            param, IMDownloadFileReq.class);
        chatManager.downloadFile(req, resp -> handleDownloadFileResp(
            callback, filePath, context, resp));
    }

    /**
     * Called once for each response the chat manager emits during one download, and null responses
     * are ignored. For example, result code 1 reports getProgress(), 0 hands the response and the
     * precomputed path to DownloadFileHelper, and -1 or any unknown code such as 2 calls onFailed.
     */
    private static void handleDownloadFileResp(DownloadCallback callback, String filePath,
                                               Context context, IMDownloadFileResp downloadFileResp) {
        if (downloadFileResp == null) {
            return;
        }
        switch (downloadFileResp.getResultCode()) {
            case FILE_REQUEST_PROGRESS:
                callback.onProgress(downloadFileResp.getProgress());
                break;
            case FILE_REQUEST_SUCCESS:
                DownloadFileHelper.responseDownloadResult(
                    callback, filePath, downloadFileResp, context);
                break;
            case FILE_REQUEST_FAILED:
            default:
                callback.onFailed(downloadFileResp.getErrorCode(), downloadFileResp.getErrorMessage());
                break;
        }
    }

    /**
     * Only BaseFileMessageItem instances can be uploaded. Any other item, including null, fails at
     * once with INVALID_PARAM plus an explanatory suffix, and no request is made.
     */
    @Override
    public void uploadFile(MessageItem messageItem, UploadCallback callback) {
        if (!(messageItem instanceof BaseFileMessageItem)) {
            callback.onFailed(ErrorCode.INVALID_PARAM.getCode(),
                ErrorCode.INVALID_PARAM.getMessage() + " message is not BaseFileMessageItem.");
            return;
        }
        BaseFileMessageItem fileMessageItem = (BaseFileMessageItem) messageItem;
        IMUploadFileReq req = MessageTransform.transUploadFileReq(fileMessageItem);
        req.setQueryPhotoStatus(false);
        // The same fileMessageItem instance is captured, so the upload result is written back into
        // the caller's own object.
        chatManager.uploadFile(req, resp -> handleUploadFileResult(
            fileMessageItem, callback, resp));
    }

    /**
     * On success this changes the caller's item in place, setting forward URL, URL, mid and media
     * size, plus both cover URLs for a VideoMessageItem, and then passes that same item to
     * onSuccess. Progress and failure are routed as in handleDownloadFileResp.
     */
    private static void handleUploadFileResult(BaseFileMessageItem baseFileMessageItem,
                                               UploadCallback callback, IMUploadFileResp uploadFileResp) {
        switch (uploadFileResp.getResultCode()) {
            case FILE_REQUEST_PROGRESS:
                callback.onProgress(uploadFileResp.getProgress());
                break;
            case FILE_REQUEST_SUCCESS:
                baseFileMessageItem.setForwardUrl(uploadFileResp.getForwardUrl());
                baseFileMessageItem.setUrl(uploadFileResp.getUrl());
                baseFileMessageItem.setMid(uploadFileResp.getMid());
                baseFileMessageItem.setMediaSize(uploadFileResp.getMediaSize());
                // Only video items carry cover URLs, so other file items skip these two setters.
                if (baseFileMessageItem instanceof VideoMessageItem) {
                    ((VideoMessageItem) baseFileMessageItem).setCoverUrl(uploadFileResp.getCoverUrl());
                    ((VideoMessageItem) baseFileMessageItem)
                        .setForwardCoverUrl(uploadFileResp.getForwardCoverUrl());
                }
                callback.onSuccess(baseFileMessageItem);
                break;
            case FILE_REQUEST_FAILED:
            default:
                callback.onFailed(uploadFileResp.getErrorCode(), uploadFileResp.getErrorMessage());
                break;
        }

    }

    /**
     * The class argument tells the bridge helper what type to convert the result into. Calls
     * without it, such as deleteMessages, serve IMVoid listeners that carry no payload.
     */
    @Override
    public void getLoginDevice(Listener<LoginDeviceRsp> callback) {
        exceuteImTaskWithCallbackNew("getLoginDevice",
            chatManager.getLoginDevice(), callback, LoginDeviceRsp.class);
    }

    @Override
    public void deleteMessages(String conversationId, List<String> seqIds, Listener<IMVoid> callback) {
        exceuteImTaskWithCallbackNew("deleteMessages",
            chatManager.deleteMessages(conversationId, seqIds), callback);
    }

    @Override
    public void deleteConversations(List<String> conversationIds, Listener<IMVoid> callback) {
        exceuteImTaskWithCallbackNew("deleteConversations",
            chatManager.deleteConversations(conversationIds), callback);
    }

    /**
     * Unlike the other listener-based calls, this one waits on the task itself and then parses the
     * returned string. Failure reaches the listener in three ways: a string that cannot be parsed
     * gives the serialization error, a non-zero result is passed on with its own message, and an
     * IMException becomes onUpdate or onError. Only a result of 0 is converted into
     * TransferFileResponse.
     */
    @Override
    public void transferFile(TransferFileParam param, Listener<TransferFileResponse> callback) {
        IMTransferFileReq transferFileReq = Converter.convertJsonBeanToMessageEntity(
            param, IMTransferFileReq.class);
        transferFileReq.setQueryPhotoStatus(false);
        Task<String> transferFileRespTask = chatManager.transferFile(transferFileReq);
        try {
            String str = executeImTaskNew("transferFile", transferFileRespTask);
            IMTransferFileResp resp = Converter.convertStrToMessageEntity(str, IMTransferFileResp.class);
            if (resp == null) {
                callback.onError(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getCode(),
                    ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED.getMessage());
                return;
            }
            if (resp.getResult() == 0) {
                callback.onSuccess(Converter.convertMessageEntityToJsonBean(
                    resp, TransferFileResponse.class));
            } else {
                callback.onError(resp.getResult(), resp.getErrorMessage());
            }
        } catch (IMException e) {
            // Exceptions that require an upgrade go to onUpdate instead of onError, so the
            // listener can tell the two apart.
            if (e.isNeedUpgrade()) {
                callback.onUpdate(e);
            } else {
                callback.onError(e.getErrorCode(), e.getErrorMsg());
            }
        }
    }

    /**
     * Receiver, chat type, message id and sequence come from param, with msgSeq mapped to seq. The
     * country codes and site ids are fixed constants set the same way on every call, whatever
     * param holds.
     */
    @Override
    public void retractMessage(RetractParam param, Listener<RetractMessageResp> listener) {
        IMRetractMessageReq retractMessageReq = new IMRetractMessageReq();
        retractMessageReq.setReceiverId(param.getReceiverId());
        retractMessageReq.setChatType(param.getChatType());
        retractMessageReq.setMsgId(param.getMsgId());
        retractMessageReq.setSeq(param.getMsgSeq());
        retractMessageReq.setFromCountryCode("CN");
        retractMessageReq.setToCountryCode("CN");
        retractMessageReq.setFromSiteId("1");
        retractMessageReq.setToSiteId("1");
        exceuteImTaskWithCallbackNew("retractMessage",
            chatManager.sendRetractMsg(retractMessageReq), listener, RetractMessageResp.class);
    }

    /**
     * The result is routed through CommonListener, so callback only ever receives an IMError on
     * failure; a successful call produces no callback.
     */
    @Override
    public void getMessageRead(String timeStamp, Callback<IMError> callback) {
        exceuteImTaskWithCallbackNew("getMessageRead",
            chatManager.getMessageRead(timeStamp), new CommonListener(callback), IMError.class);
    }


    @Override
    public void setMessageReadCallback(ReadMessageCallback messageReadCallback) {
        // The caller's ReadMessageCallback is wrapped so that each notification is converted
        // before onReceive is called.
        this.chatManager.setMessageReadCallback(messageReadListResp -> handleMessageReadList(
            messageReadCallback, messageReadListResp));
    }

    /**
     * onReceive is called for every notification. When the read infos are null or empty it
     * receives an empty list, so the callback never gets null.
     */
    private static void handleMessageReadList(ReadMessageCallback callback,
                                              MessageReadListResp messageReadListResp) {
        List<ReadMessage> covResList = new ArrayList<>();
        List messageReadInfos = messageReadListResp.getMessageReadInfos();
        if (messageReadInfos != null && messageReadInfos.size() > 0) {
            covResList.addAll(Converter.convertMessageEntitiesToJsonBeans(
                messageReadInfos, ReadMessage.class));
        }
        callback.onReceive(covResList);
    }

    /**
     * The task's JSON string is parsed into a Result and its result field is returned as the file
     * status, so the caller sees a plain int and any error as an exception.
     */
    @Override
    public int queryFileStatus(String mId) throws IMException {
        String jsonData =
            executeImTaskNew("queryFileStatus", chatManager.queryFileStatus(mId));
        Result result = Converter.convertStrToMessageEntity(jsonData, Result.class);
        // 返回的错误码都封装到IMException中，所以转换失败，直接抛异常
        if (result == null) {
            throw new IMException(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED);
        }
        return result.getResult();
    }

    @Override
    public int queryFileStatus(QueryFileStatusRequest request) throws IMException {
        // Same as the String overload; the file id is taken from request.getmId().
        String jsonData =
            executeImTaskNew("queryFileStatus", chatManager.queryFileStatus(request.getmId()));
        Result result = Converter.convertStrToMessageEntity(jsonData, Result.class);
        if (result == null) {
            throw new IMException(ErrorCode.INNER_RESPONSE_DATA_SERIALIZATION_FAILED);
        }
        return result.getResult();
    }

    /**
     * The task's outcome goes to callback through CommonListener, so the callback sees only errors
     * and gets nothing on success.
     */
    @Override
    public void reportPushToken(String token, Callback<IMError> callback) throws IMException {
        String methodName = "reportPushToken";
        Task<String> task = chatManager.reportPushToken(token);
        exceuteImTaskWithCallbackNew(methodName, task,
            new CommonListener(callback), IMError.class);
    }

    /**
     * Waits on the task and drops its result; failures surface only as IMException.
     */
    @Override
    public void kickOffDevice(List<String> deviceIds) throws IMException {
        String methodName = "kickOffDevice";
        Task<String> task = chatManager.kickOffDevice(deviceIds);
        executeImTaskNew(methodName, task);
    }

    @Override
    public void sendMessageRead(String userId, String msgId, Listener<IMVoid> listener) {
        // The adapter-side body is filled first and then converted by Converter into the chat
        // manager's SendMessageReadReq, instead of filling that request type directly.
        com.huawei.hms.support.api.open.im.fullsdkadapter.chat.sendmessageread.SendMessageReadReq.SendMessageReadBody body =
            new com.huawei.hms.support.api.open.im.fullsdkadapter.chat.sendmessageread.SendMessageReadReq.SendMessageReadBody();
        body.setMsgId(msgId);
        body.setUserId(userId);
        com.huawei.hms.support.open.api.chatmanager.module.request.SendMessageReadReq sendMessageReadReq =
            Converter.convertJsonBeanToMessageEntity(
                body, com.huawei.hms.support.open.api.chatmanager.module.request.SendMessageReadReq.class);
        exceuteImTaskWithCallbackNew("sendMessageRead",
            chatManager.sendMessageRead(sendMessageReadReq), listener);
    }

    @Override
    public void setHistoryConversationCallback(CovListCallback covListCallback) throws IMException {
        // Each CovListResp is translated into entity Conversations before being passed on, and
        // onFinished is forwarded unchanged. A null conversations list still produces a call with
        // an empty list.
        com.huawei.hms.support.open.api.chatmanager.callback.CovListCallback callback =
            new com.huawei.hms.support.open.api.chatmanager.callback.CovListCallback() {
                @Override
                public void onReceiveCovList(CovListResp covListResp) {
                    List<Conversation> covResList = new LinkedList<>();
                    if (covListResp.getConversations() != null) {
                        for (com.huawei.hms.support.open.api.chatmanager.module.response
                                .Conversation conversation : covListResp.getConversations()) {
                            Conversation conv = Converter
                                    .convertMessageEntityToJsonBean(conversation, Conversation.class);
                            // The chat manager names the id covId while the entity uses
                            // conversationId, so the generic conversion does not carry it and it
                            // is copied here by hand.
                            conv.setConversationId(conversation.getCovId());
                            // A nested last message is converted only when present, so
                            // conversations without one keep whatever message the conversion left.
                            if (conversation.getMessage() != null) {
                                conv.setMessage(MessageTransform.transformMessageInfo(conversation.getMessage()));
                            }
                            covResList.add(conv);
                        }
                    }
                    covListCallback.onReceiveCovList(covResList);
                }

                @Override
                public void onFinished() {
                    covListCallback.onFinished();
                }
            };
        this.chatManager.setCovListCallback(callback);
    }

    @Override
    public void setConversationDistrubFlag(
            String covId, String flag, Listener<IMVoid> listener) throws IMException {
        // The flag string is passed through unchanged. Body and conversion follow the same pattern
        // as sendMessageRead.
        com.huawei.hms.support.api.open.im.fullsdkadapter.chat.setconversationdistrubflag.SetConversationDistrubFlagReq.SetConversationDistrubFlagBody body =
            new SetConversationDistrubFlagReq.SetConversationDistrubFlagBody();
        body.setCovId(covId);
        body.setFlag(flag);
        SetConversationDisturbFlagReq req = Converter.convertJsonBeanToMessageEntity(
            body, SetConversationDisturbFlagReq.class);
        exceuteImTaskWithCallbackNew("setConversationDistrubFlag",
            chatManager.setConversationDisturbFlag(req), listener);
    }

    /**
     * Overload of getMessageRead that takes the timestamp from the request object, with the same
     * error-only callback behaviour.
     */
    @Override
    public void getMessageRead(GetMessageReadRequest request, Callback<IMError> callback) {
        exceuteImTaskWithCallbackNew("getMessageRead",
            chatManager.getMessageRead(request.getTimeStamp()), new CommonListener(callback), IMError.class);
    }

    @Override
    public void rejectMessage(RejectMessageRequest request, Listener<IMVoid> callback) {
        // Request-object overload; only the reject user id is read.
        exceuteImTaskWithCallbackNew("rejectMessage",
            chatManager.rejectMessage(request.getRejectUserId()), callback);
    }

    @Override
    public void rejectMessage(String rejectUserId, Listener<IMVoid> callback) {
        exceuteImTaskWithCallbackNew("rejectMessage",
            chatManager.rejectMessage(rejectUserId), callback);
    }

    @Override
    public void deleteMessages(DeleteMessagesRequest request, Listener<IMVoid> callback) {
        // Request-object overload; the conversation id and seq ids are read from the request and
        // passed on as they are.
        exceuteImTaskWithCallbackNew("deleteMessages",
            chatManager.deleteMessages(request.getConversationId(), request.getSeqIds()), callback);
    }

    @Override
    public void deleteConversations(DeleteConversationsRequest request, Listener<IMVoid> callback) {
        exceuteImTaskWithCallbackNew("deleteConversations",
            chatManager.deleteConversations(request.getConversationIds()), callback);
    }

    @Override
    public void reportPushToken(ReportPushTokenRequest reqData, Callback<IMError> callback) throws IMException {
        String methodName = "reportPushToken";
        // Request-object overload of reportPushToken; only the push token is read from reqData.
        Task<String> task = chatManager.reportPushToken(reqData.getPushToken());
        exceuteImTaskWithCallbackNew(methodName, task,
            new CommonListener(callback), IMError.class);
    }

    @Override
    public void kickOffDevice(KickOffDeviceRequest request) throws IMException {
        String methodName = "kickOffDevice";
        Task<String> task = chatManager.kickOffDevice(request.getDeviceIds());
        executeImTaskNew(methodName, task);
    }

    @Override
    public void sendMessageRead(SendMessageReadRequest request, Listener<IMVoid> listener) {
        com.huawei.hms.support.api.open.im.fullsdkadapter.chat.sendmessageread.SendMessageReadReq.SendMessageReadBody body =
            new com.huawei.hms.support.api.open.im.fullsdkadapter.chat.sendmessageread.SendMessageReadReq.SendMessageReadBody();
        body.setMsgId(request.getMsgId());
        body.setUserId(request.getUserId());
        com.huawei.hms.support.open.api.chatmanager.module.request.SendMessageReadReq sendMessageReadReq =
            Converter.convertJsonBeanToMessageEntity(
                body, com.huawei.hms.support.open.api.chatmanager.module.request.SendMessageReadReq.class);
        exceuteImTaskWithCallbackNew("sendMessageRead",
            chatManager.sendMessageRead(sendMessageReadReq), listener);
    }

    @Override
    public void setConversationDistrubFlag(SetConversationDistrubFlagRequest reqData,
                                           Listener<IMVoid> callback) throws IMException {
        // Request-object overload; copies covId and flag from reqData into the adapter body before
        // conversion.
        com.huawei.hms.support.api.open.im.fullsdkadapter.chat.setconversationdistrubflag
            .SetConversationDistrubFlagReq.SetConversationDistrubFlagBody body =
            new SetConversationDistrubFlagReq.SetConversationDistrubFlagBody();
        body.setCovId(reqData.getCovId());
        body.setFlag(reqData.getFlag());
        SetConversationDisturbFlagReq req = Converter.convertJsonBeanToMessageEntity(
            body, SetConversationDisturbFlagReq.class);
        exceuteImTaskWithCallbackNew("setConversationDistrubFlag",
            chatManager.setConversationDisturbFlag(req), callback);
    }


    /**
     * The converted request gets its covId set explicitly from conversationId, because the field
     * names differ. The caller's callback receives an Integer from the chat manager through the
     * method reference, while the call itself still waits on the task and can throw IMException.
     */
    @Override
    public void getHistoryMessages(HistoryMessageParam historyParams,
                                   Callback<Integer> callback) throws IMException {
        IMCovMsgReq covMsgReq = Converter.convertJsonBeanToMessageEntity(
            historyParams, IMCovMsgReq.class);
        covMsgReq.setCovId(historyParams.getConversationId());
        String methodName = "getHistoryMessages";
        Task<String> conversationMsg = chatManager.getConversationMsg(covMsgReq, callback::onResult);
        executeImTaskNew(methodName, conversationMsg);
    }

    @Override
    public void getHistoryConversations(String covId, String lastCovVersion) throws IMException {
        // covId and lastCovVersion go straight into the request constructor. The string returned
        // by the task is discarded, so this call reports only failure.
        IMCovListReq covListReq = new IMCovListReq(covId, lastCovVersion);
        String methodName = "getHistoryConversations";
        Task<String> conversationsFromServer = chatManager.getCovListFromServer(covListReq);
        executeImTaskNew(methodName, conversationsFromServer);
    }

    @Override
    public void getHistoryConversations(
            GetHistoryConversationsRequest getHistoryConversationsRequest) throws IMException {
        // Same as the two-argument overload, with the version taken from getConversationVersion().
        IMCovListReq covListReq = new IMCovListReq(getHistoryConversationsRequest.getConversationId(),
            getHistoryConversationsRequest.getConversationVersion());
        String methodName = "getHistoryConversations";
        Task<String> conversationsFromServer = chatManager.getCovListFromServer(covListReq);
        executeImTaskNew(methodName, conversationsFromServer);
    }

    /**
     * Returns the task's string exactly as the bridge helper yields it, without parsing it into a
     * ConnectionStatus as the connection callback does.
     */
    @Override
    public String getConnectionStatus() throws IMException {
        String methodName = "getConnectionStatus";
        Task<String> connectionStatus = chatManager.getConnectionStatus();
        return executeImTaskNew(methodName, connectionStatus);
    }

}
