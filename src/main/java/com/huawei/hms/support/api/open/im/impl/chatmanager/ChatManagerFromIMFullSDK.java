/*
 * Bridges the chat API onto the underlying IM service. Most request methods pack their arguments
 * into a SimpleRequest named by an "im." API string. Each request also carries the package name,
 * self module name and module name fixed at construction. The request then goes to the inherited
 * doRequest, which is synchronous and returns a value or throws IMException, or to
 * doRequestWithCallback, which delivers the reply to a listener. Data pushed from the service
 * takes the reverse path: the set...Callback methods register native callbacks with
 * SocialNativeManager under keys built from package name, self module name and a callback type
 * suffix, and helper methods parse the JSON strings those callbacks receive into API entities.
 * Uploads and downloads add a temp-file step: media is copied to temporary paths before upload and
 * downloads land in an internal path before being copied to the caller's destination, with those
 * copies deleted once a final result is known.
 */
package com.huawei.hms.support.api.open.im.impl.chatmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.open.sns.SocialNativeManager;
import com.huawei.hms.support.api.open.im.entity.im.callback.Callback;
import com.huawei.hms.support.api.open.im.entity.im.callback.CovListCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.DownloadCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.Listener;
import com.huawei.hms.support.api.open.im.entity.im.callback.ReadMessageCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.UploadCallback;
import com.huawei.hms.support.api.open.im.entity.im.common.IMError;
import com.huawei.hms.support.api.open.im.entity.im.common.IMVoid;
import com.huawei.hms.support.api.open.im.entity.im.message.AudioMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.BaseFileMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.ContactCardMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.CustomMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.FileMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.GroupInfoChangeMessage;
import com.huawei.hms.support.api.open.im.entity.im.message.GroupMemberChangeMessage;
import com.huawei.hms.support.api.open.im.entity.im.message.ImageMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.LinkMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.LocationMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.RetractMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.TextMessageItem;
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
import com.huawei.hms.support.api.open.im.entity.im.rsp.DeviceStatusNotify;
import com.huawei.hms.support.api.open.im.entity.im.rsp.LoginDeviceRsp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.ReadMessage;
import com.huawei.hms.support.api.open.im.entity.im.rsp.RetractMessageResp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.TransferFileResponse;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleRequest;
import com.huawei.hms.support.api.open.im.fullsdkadapter.base.SimpleResponseIm;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.BaseCallBackResponse;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMBaseCallBack;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMBaseListener;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMConversationNativeCallBack;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback.IMMessageNativeCallBack;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.connectioncallback.ConnectionStatusCallback;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.connectioncallback.SetConnectionCallbackRequest;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.devicestatuscallback.DeviceStatusCallback;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.devicestatuscallback.DeviceStatusCallbackReq;
import com.huawei.hms.support.api.open.im.fullsdkadapter.chat.entity.UploadFileParam;
import com.huawei.hms.support.api.open.im.fullsdkadapter.common.IMBaseListenerDefaultImpl;
import com.huawei.hms.support.api.open.im.impl.BridgeForIMFullSDK;
import com.huawei.hms.support.api.open.im.impl.Converter;
import com.huawei.hms.support.api.open.im.impl.FileUtil;
import com.huawei.hms.support.api.open.im.impl.innerentity.DownloadFileResp;
import com.huawei.hms.support.api.open.im.impl.innerentity.IMEntity;
import com.huawei.hms.support.api.open.im.impl.innerentity.UploadFileResp;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChatManagerFromSDK on top of BridgeForIMFullSDK, whose doRequest and
 * doRequestWithCallback carry every request built here. The identity fields are assigned only in
 * the constructor and never reassigned, so one instance serves all calls with the same identity.
 */
public class ChatManagerFromIMFullSDK extends BridgeForIMFullSDK implements ChatManagerFromSDK {
    private static final String TAG = ChatManagerFromIMFullSDK.class.getName();

    // message content type -> message item class
    private static final Map<Integer, Class<? extends MessageItem>> MESSAGE_TRANSFER_MAP = new HashMap<Integer, Class<? extends MessageItem>>() {
        // Declared because the anonymous subclass inherits Serializable from HashMap.
        private static final long serialVersionUID = 7654237061736332670L;
        {
            put(1, TextMessageItem.class);
            put(2, ImageMessageItem.class);
            put(3, ContactCardMessageItem.class);
            put(4, AudioMessageItem.class);
            put(5, VideoMessageItem.class);
            put(6, FileMessageItem.class);
            put(10, LinkMessageItem.class);
            put(8, CustomMessageItem.class);
            put(9, RetractMessageItem.class);
            put(13, GroupInfoChangeMessage.class);
            put(12, GroupMemberChangeMessage.class);
            put(16, LocationMessageItem.class);
        }
    };

    /**
     * Used to read the package name and passed to FileUtil so it can resolve source URIs and temp
     * or destination paths for uploads and downloads.
     */
    private final Context context;

    /**
     * Read from the context once; sent with every request and used as the first part of each
     * native callback registration key.
     */
    private String packageName;

    /**
     * Sent as selfModuleName on each request and appended after the package name in every callback
     * key.
     */
    private String selfModuleName;

    /**
     * Sent as moduleName on each request; retractMessage also writes it into the RetractParam it
     * sends.
     */
    private String moduleName;

    /**
     * The context must be non-null, since its package name is read here.
     */
    public ChatManagerFromIMFullSDK(Context context, String selfModuleName, String moduleName) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.selfModuleName = selfModuleName;
        this.moduleName = moduleName;
    }

    /**
     * Builds the upload request for a file-bearing message. It picks the source URI by content
     * type; 2, 5, 4 and 6 are the image, video, audio and file codes in MESSAGE_TRANSFER_MAP. It
     * then copies the source into a temp file and fills in mime type and identity fields. It
     * throws IMException with FILE_URI_UN_VALID when a copy yields an empty path. uploadFile
     * deletes the temp copies this creates.
     */
    private UploadFileParam createUploadParam(MessageItem item) throws IMException {
        UploadFileParam uploadParam = new UploadFileParam();
        uploadParam.setChatType(item.getChatType());
        uploadParam.setReceiverId(item.getReceiverId());
        // The instanceof checks apply only when the code and the class agree. If they disagree, or
        // the code is any other value, the switch sets no file path before the copy below.
        switch (item.getMsgContentType()) {
            case 2:
                if (item instanceof ImageMessageItem) {
                    ImageMessageItem imageMessageItem = (ImageMessageItem) item;
                    // Image dimensions and the origin flag are forwarded unchanged alongside the
                    // URI.
                    uploadParam.setFilePath(imageMessageItem.getImageParam().getUri());
                    uploadParam.setHeight(imageMessageItem.getImageParam().getHeight());
                    uploadParam.setWidth(imageMessageItem.getImageParam().getWidth());
                    uploadParam.setOrigin(imageMessageItem.getImageParam().isOrigin());
                }
                break;
            case 5:
                if (item instanceof VideoMessageItem) {
                    VideoMessageItem videoMessageItem = (VideoMessageItem) item;
                    uploadParam.setFilePath(videoMessageItem.getVideoParam().getVideoUri());
                    // The thumbnail is optional. Only a non-empty thumbnail URI is copied, into
                    // its own temp file, and that copy becomes the cover path; without one, no
                    // cover path is set.
                    if (!TextUtils.isEmpty(videoMessageItem.getVideoParam().getThumbLocalUri())) {
                        String thumbFileUri = FileUtil.getInstance()
                            .copyToTempDisk(context, videoMessageItem.getVideoParam().getThumbLocalUri());
                        // A thumbnail that was supplied but could not be copied fails the whole
                        // upload, instead of sending the video without a cover.
                        if (!TextUtils.isEmpty(videoMessageItem.getVideoParam().getThumbLocalUri())
                            && TextUtils.isEmpty(thumbFileUri)) {
                            Log.e(TAG, "cover file uri invalid.");
                            throw new IMException(ErrorCode.FILE_URI_UN_VALID);
                        }
                        uploadParam.setCoverFilePath(thumbFileUri);
                    }
                }
                break;
            case 4:
                if (item instanceof AudioMessageItem) {
                    AudioMessageItem audioMessageItem = (AudioMessageItem) item;
                    uploadParam.setFilePath(audioMessageItem.getAudioParam().getAudioUri());
                }
                break;
            case 6:
                if (item instanceof FileMessageItem) {
                    FileMessageItem fileMessageItem = (FileMessageItem) item;
                    uploadParam.setFilePath(fileMessageItem.getFileParam().getFileUri());
                }
                break;
            default:
                break;
        }
        // The source of every content type is copied to a temp file, and the upload then works
        // only from that copy. An empty result is treated as an invalid URI.
        String realPath = FileUtil.getInstance().copyToTempDisk(context, uploadParam.getFilePath());
        if (TextUtils.isEmpty(realPath)) {
            Log.e(TAG, "file uri invalid.");
            throw new IMException(ErrorCode.FILE_URI_UN_VALID);
        }
        uploadParam.setFilePath(realPath);
        // The mime type is derived from the temp copy's path set just above, not from the caller's
        // original URI.
        uploadParam.setMimeType(FileUtil.getInstance().getMimeType(uploadParam.getFilePath()));
        uploadParam.setPackageName(packageName);
        uploadParam.setSelfModuleName(selfModuleName);
        uploadParam.setModuleName(moduleName);
        return uploadParam;
    }

    /**
     * Rebuilds a message as the concrete API class for its content type: the item is serialized
     * with genBody and the JSON is parsed back into that class. For example, an item whose content
     * type is 2 comes back as an ImageMessageItem, while one with type 7, absent from the map,
     * comes back as a plain MessageItem. When the JSON cannot be read or conversion throws
     * IllegalAccessException, the error is logged and null is returned; notifyMessage drops such
     * results.
     */
    private MessageItem getApiMessageItem(MessageItem item) {
        MessageItem convertApiMsg = null;
        try {
            String msg = item.genBody().toString();
            JSONObject object = new JSONObject(msg);
            // optInt yields 0 when the field is missing, and 0 is not a key in the map, so such
            // bodies take the plain MessageItem branch.
            int msgContentType = object.optInt("msgContentType");
            if (MESSAGE_TRANSFER_MAP.containsKey(msgContentType)) {
                convertApiMsg = Converter.convertStrToJsonBean(msg, MESSAGE_TRANSFER_MAP.get(item.getMsgContentType()));
            } else {
                convertApiMsg = Converter.convertStrToJsonBean(msg, MessageItem.class);
            }
        } catch (IllegalAccessException | JSONException e) {
            HMSLog.e(TAG, "Failed to convert the message type." + e.getMessage());
        }
        return convertApiMsg;
    }

    /**
     * Declares no checked exception, so the listener receives both the service reply, wrapped by
     * IMBaseListenerDefaultImpl, and any local failure. It must therefore not be null.
     */
    @Override
    public void deleteConversations(List<String> covs, final Listener<IMVoid> listener) {
        try {
            SimpleRequest request = new SimpleRequest.Builder().apiName("im.deleteConversations").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).parameter("conversationIds", covs).build();
            // A failure to build or send the request is logged and reported to the listener.
            doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
        } catch (IMException e) {
            listener.onError(e.getErrorCode(), e.getErrorMsg());
            HMSLog.e(TAG, "SocialCrossPlatform:transferFile exception: " + e.getMessage());
        }
    }

    /**
     * Sent under the API name im.deleteMessage with the conversation id and the sequence list.
     * Unlike deleteConversations, a failure to build or send surfaces as IMException to the caller
     * and never reaches the listener.
     */
    @Override
    public void deleteMessages(String covId, List<String> seqs, final Listener<IMVoid> listener) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.deleteMessage").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("conversationId", covId)
            .parameter("sequences", seqs).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * Resolves where the downloaded file should end up and rejects destinations that FileUtil does
     * not permit. It then asks the service to download into an internal path derived from that
     * destination. The listener may be called many times. On completion it copies the internal
     * file to the destination and deletes the internal file. The caller's DownloadFileParam is
     * modified in place: its file path is overwritten once or twice before it is sent.
     */
    @Override
    public void downloadFile(final DownloadFileParam downloadParam, final DownloadCallback downloadCallback) throws IMException {
        String filePath = downloadParam.getFilePath();
        // When a storage path is given, a generated temp path under it replaces the caller's file
        // path. The real file name is applied only after the download finishes, using the name the
        // service returns.
        if (!TextUtils.isEmpty(downloadParam.getStoragePath())) {
            filePath = FileUtil.getInstance().generateTempFilePath(context, downloadParam.getStoragePath());
            downloadParam.setFilePath(filePath);
        }
        // The permission check runs on the destination before any request is built, so a rejected
        // path throws FILE_URI_UN_VALID without contacting the service.
        if (!FileUtil.getInstance().isSharePermitPath(context, filePath)) {
            HMSLog.e(TAG, "file uri isn't safe. ");
            throw new IMException(ErrorCode.FILE_URI_UN_VALID);
        }
        // From here on, downloadParam.getFilePath() is the internal download location. tempPath
        // keeps the destination, and the anonymous listener below captures both.
        downloadParam.setFilePath(FileUtil.getInstance().getDownloadFilePath(context, downloadParam.getFilePath()));
        final String tempPath = filePath;
        IMBaseListener list = new IMBaseListener<BaseCallBackResponse>() {
            @Override
            public void onSuccess(BaseCallBackResponse response) {
                // When the conversion result is null, no branch runs and the caller's callback
                // does not fire for this reply.
                DownloadFileResp downloadFileResp = Converter.convertStrToJsonBean(response.getData(), DownloadFileResp.class);
                if (downloadFileResp != null) {
                    // 0: finished, 1: in progress, otherwise failed
                    switch (downloadFileResp.getResultCode()) {
                        case 0:
                            // On this branch the internal file is marked for deletion before the
                            // copy and deleted again after it, on success and on both failure
                            // outcomes.
                            FileUtil.getInstance().deleteOnExit(downloadParam.getFilePath());
                            String finalPath = tempPath;
                            if (!TextUtils.isEmpty(downloadParam.getStoragePath())) {
                                // With a storage path, the generated temp name is swapped for the
                                // name taken from the service's fileUri. The isPathTraversed check
                                // below then compares that result against tempPath and reports
                                // FILE_URI_UN_VALID when it is flagged.
                                finalPath = FileUtil.getInstance().replaceFileName(tempPath, downloadFileResp.getFileUri());
                            }
                            if (TextUtils.isEmpty(finalPath) || FileUtil.getInstance().isPathTraversed(tempPath, finalPath)) {
                                HMSLog.e(TAG, "fileName is invalid. ");
                                downloadCallback.onFailed(ErrorCode.FILE_URI_UN_VALID.getCode(),
                                    ErrorCode.FILE_URI_UN_VALID.getMessage());
                            } else {
                                // A zero return from copyToUriDisk is reported as
                                // FILE_URI_UN_VALID. Any non-zero size reports the destination
                                // path as success.
                                long fileSize = FileUtil.getInstance().copyToUriDisk(context, downloadParam.getFilePath(), finalPath);
                                if (fileSize != 0) {
                                    downloadCallback.onSuccess(finalPath);
                                } else {
                                    downloadCallback.onFailed(ErrorCode.FILE_URI_UN_VALID.getCode(),
                                        ErrorCode.FILE_URI_UN_VALID.getMessage());
                                }
                            }
                            FileUtil.getInstance().deleteSingleFileSafe(downloadParam.getFilePath());
                            break;
                        case 1:
                            // Progress leaves the internal file in place, so later replies for the
                            // same download can still complete it.
                            downloadCallback.onProgress(downloadFileResp.getProgress());
                            break;
                        // Other result codes pass the response's own error code and message to the
                        // caller. The internal file is deleted on this path.
                        default:
                            downloadCallback.onFailed(downloadFileResp.getErrorCode(), downloadFileResp.getErrorMessage());
                            FileUtil.getInstance().deleteSingleFileSafe(downloadParam.getFilePath());
                            break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors reported by the bridge itself reach the caller with the code and message
                // passed through unchanged.
                downloadCallback.onFailed(errorCode, errorMessage);
            }
        };
        // The whole rewritten DownloadFileParam goes as one parameter, so the service sees the
        // internal download path, not the caller's destination.
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.downloadFile").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("downloadParam", downloadParam).build();
        doRequestWithCallback(request, new SimpleResponseIm(), list);
    }

    /**
     * Synchronous. It returns the reply's connectionStatus field as a string, extracted by the
     * three-argument form of doRequest.
     */
    @Override
    public String getConnectionStatus() throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.getConnectionStatus")
            .moduleName(moduleName).packageName(packageName).selfModuleName(selfModuleName).build();
        return doRequest(request, new SimpleResponseIm(), "connectionStatus");
    }

    /**
     * Any string doRequest returns is discarded, so the call only signals failure through
     * IMException.
     */
    @Override
    public void getHistoryConversations(String covId, String covVersion) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.getHistoryConversations")
            .moduleName(moduleName).packageName(packageName).selfModuleName(selfModuleName).parameter("conversationId", covId)
            .parameter("conversationVersion", covVersion).build();
        doRequest(request, new SimpleResponseIm());
    }

    /**
     * Only a status integer is passed to the callback; the messages themselves are not delivered
     * through this method.
     */
    @Override
    public void getHistoryMessages(HistoryMessageParam param, final Callback<Integer> callback) throws IMException {
        Listener<IMVoid> listener = new Listener<IMVoid>() {
            @Override
            public void onSuccess(IMVoid result) {
                // Success reaches the callback with 0, an error with its code.
                callback.onResult(0);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onResult(errorCode);
            }
        };
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.getHistoryMessages").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("param", param).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * The request carries only identity fields. The listener receives the reply converted to
     * LoginDeviceRsp by IMBaseListenerDefaultImpl.
     */
    @Override
    public void getLoginDevice(Listener<LoginDeviceRsp> listener) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.getLoginDevice").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(LoginDeviceRsp.class, listener));
    }

    /**
     * Sends sequence under the parameter name timeStamp. The callback is invoked only on error,
     * with the code and message wrapped in an IMError; success is just logged, so the caller hears
     * nothing when the call works.
     */
    @Override
    public void getMessageRead(String sequence, final Callback<IMError> callback) throws IMException {
        HMSLog.i(TAG, "SocialCrossPlatform:getMessageRead api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        Listener<IMVoid> getMessageReadListener = new Listener<IMVoid>() {
            @Override
            public void onSuccess(IMVoid result) {
                HMSLog.i(TAG, "On get message read successs. ");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                IMError apiError = new IMError(errorCode, errorMessage);
                callback.onResult(apiError);
            }
        };
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.getMessageRead").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("timeStamp", sequence).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, getMessageReadListener));
    }

    /**
     * Synchronous. The id list goes as deviceIds, and failures surface as IMException.
     */
    @Override
    public void kickOffDevice(List<String> deviceIdList) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.kickOffDevice").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("deviceIds", deviceIdList).build();
        doRequest(request, new SimpleResponseIm());
    }

    /**
     * The flag is sent as an integer under isCheckOnline: true becomes 1, false becomes 0.
     */
    @Override
    public void login(boolean isCheckOnline) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.login").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("isCheckOnline", isCheckOnline ? 1 : 0).build();
        doRequest(request, new SimpleResponseIm());
    }

    /**
     * Unlike logout, a failure here propagates to the caller as IMException.
     */
    @Override
    public void logoff() throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.logoff").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).build();
        doRequest(request, new SimpleResponseIm());
    }

    /**
     * Catches IMException and only logs it, so callers cannot tell whether the logout request
     * succeeded.
     */
    @Override
    public void logout() {
        try {
            SimpleRequest request = new SimpleRequest.Builder().apiName("im.logout").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).build();
            doRequest(request, new SimpleResponseIm());
        } catch (IMException e) {
            HMSLog.e(TAG, "SocialCrossPlatform:logout exception: " + e.getMessage());
        }
    }

    /**
     * Parses the reply's fileStatus field as an int; a reply of "3" returns 3. A missing or
     * non-numeric value makes Integer.parseInt throw NumberFormatException, which callers catching
     * only IMException will not handle.
     */
    @Override
    public int queryFileStatus(String mediaId) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.queryFileStatus").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("mediaId", mediaId).build();
        String ret = doRequest(request, new SimpleResponseIm(), "fileStatus");
        return Integer.parseInt(ret);
    }

    /**
     * Sends the user id as rejectUserId. As in deleteConversations, a local failure is passed to
     * listener.onError with the exception's code and message and logged, not thrown.
     */
    @Override
    public void rejectMessage(String userId, final Listener<IMVoid> listener) {
        try {
            SimpleRequest request = new SimpleRequest.Builder().apiName("im.rejectMessage").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).parameter("rejectUserId", userId).build();
            doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
        } catch (IMException e) {
            listener.onError(e.getErrorCode(), e.getErrorMsg());
            HMSLog.e(TAG, "SocialCrossPlatform:rejectMessage exception: " + e.getMessage());
        }
    }

    /**
     * Same shape as getMessageRead: only errors reach the callback, as an IMError, while success
     * is logged.
     */
    @Override
    public void reportPushToken(String pushToken, final Callback<IMError> callback) throws IMException {
        HMSLog.i(TAG, "SocialCrossPlatform:reportPushToken api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        Listener<IMVoid> reportListener = new Listener<IMVoid>() {
            @Override
            public void onSuccess(IMVoid result) {
                HMSLog.i(TAG, "On report pushtoken successs. ");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                IMError apiError = new IMError(errorCode, errorMessage);
                callback.onResult(apiError);
            }
        };
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.reportPushToken").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("pushToken", pushToken).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, reportListener));
    }

    /**
     * Writes this manager's module name into the param, then passes the message id to
     * doRequestWithCallback as an extra argument. param must be non-null, since its message id is
     * read when sending.
     */
    @Override
    public void retractMessage(RetractParam param, Listener<RetractMessageResp> listener) throws IMException {
        if (param != null) {
            param.setModuleName(moduleName);
        }
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.retractMessage").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("param", param).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(RetractMessageResp.class, listener),
            param.getMsgId());
    }

    /**
     * A null message throws INVALID_PARAM before anything is sent. Otherwise the whole item goes
     * as the message parameter, and the call is synchronous.
     */
    @Override
    public void sendMessage(MessageItem message) throws IMException {
        if (message == null) {
            throw new IMException(ErrorCode.INVALID_PARAM);
        }
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.sendMessage").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("message", message).build();
        doRequest(request, new SimpleResponseIm());
    }

    /**
     * The covId argument is sent under msgId, as in the request-object overload, which reads that
     * value from getMsgId.
     */
    @Override
    public void sendMessageRead(String userId, String covId, Listener<IMVoid> listener) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.sendMessageRead").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("userId", userId).parameter("msgId", covId).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * Registers a native callback under packageName + selfModuleName + "callback_type_connection".
     * Each status string it receives is converted to ConnectionStatus before reaching the caller.
     * Calls from the same package and self module build the same key every time.
     */
    @Override
    public void setConnectionCallback(Callback<ConnectionStatus> callback) {
        ConnectionStatusCallback connectionCallBack = new ConnectionStatusCallback() {
            @Override
            public void callBack(final String data) {
                callback.onResult(Converter.convertStrToJsonBean(data, ConnectionStatus.class));
            }
        };

        HMSLog.i(TAG, "setConnectionCallback api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        SetConnectionCallbackRequest connectionCallBackRequest = new SetConnectionCallbackRequest();
        connectionCallBackRequest.setConnectionStatusCallBack(connectionCallBack);
        socialmgr.registServiceCallBack(
            packageName + selfModuleName + "callback_type_connection", connectionCallBackRequest);
        HMSLog.i(TAG, "setConnectionCallback api end: " + selfModuleName + moduleName + "callback_type_connection");
    }

    /**
     * Sent under the API name im.setConversationDisturbFlag, with covId and flag passed as given;
     * the flag string is not checked here.
     */
    @Override
    public void setConversationDistrubFlag(String covId, String flag, Listener<IMVoid> listener) throws IMException {
        SimpleRequest request = new SimpleRequest.Builder().apiName("im.setConversationDisturbFlag")
            .moduleName(moduleName).packageName(packageName).selfModuleName(selfModuleName).parameter("covId", covId)
            .parameter("flag", flag).build();
        doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * Same pattern as setConnectionCallback, with the callback_type_device_status key suffix. Each
     * string delivered is converted to DeviceStatusNotify.
     */
    @Override
    public void setDeviceStatusCallback(Callback<DeviceStatusNotify> callback) {
        DeviceStatusCallback deviceStatusCallback = new DeviceStatusCallback() {
            @Override
            public void callBack(final String data) {
                callback.onResult(Converter.convertStrToJsonBean(data, DeviceStatusNotify.class));
            }
        };
        HMSLog.i(TAG, "setDeviceStatusCallback api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        DeviceStatusCallbackReq deviceStatusCallbackReq = new DeviceStatusCallbackReq(deviceStatusCallback);
        socialmgr.registServiceCallBack(
            packageName + selfModuleName + "callback_type_device_status", deviceStatusCallbackReq);
        HMSLog.i(TAG, "setDeviceStatusCallback api end: " + selfModuleName + moduleName + "callback_type_device_status");
    }

    /**
     * Registers under the callback_type_conversation key. Each string delivered goes to
     * notifyCovList, which parses the conversations, forwards them and then signals onFinished.
     */
    @Override
    public void setHistoryConversationCallback(CovListCallback covListCallback) throws IMException {
        HMSLog.i(TAG, "SocialCrossPlatform:setHistoryConversationsCallback api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();

        socialmgr.registServiceCallBack(
            packageName + selfModuleName + "callback_type_conversation", new IMConversationNativeCallBack(
                data -> notifyCovList(covListCallback, data)));

    }

    /**
     * Every message the native callback delivers passes through notifyMessage. The caller
     * therefore sees only items that getApiMessageItem could rebuild, and failed conversions are
     * dropped apart from the log entry.
     */
    @Override
    public void setMessageCallback(Callback<MessageItem> callback) {
        IMBaseCallBack baseCallBack = msgItem -> notifyMessage(callback, msgItem);

        HMSLog.i(TAG, "SocialCrossPlatform:setMessageCallback api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        IMMessageNativeCallBack messageNativeCallBack = new IMMessageNativeCallBack();
        messageNativeCallBack.setBaseCallBack(baseCallBack);
        socialmgr.registServiceCallBack(packageName + selfModuleName + "callback_type_msg", messageNativeCallBack);
        HMSLog.i(TAG, "SocialCrossPlatform:setMessageCallback api end. ");
    }

    /**
     * Reuses IMConversationNativeCallBack, wrapping a lambda that takes the raw string, under the
     * callback_type_readmessage key. notifyReadMessages turns each string into a list of
     * ReadMessage.
     */
    @Override
    public void setMessageReadCallback(ReadMessageCallback readMessageCallback) throws IMException {
        HMSLog.i(TAG, "SocialCrossPlatform:setMessageReadCallback api begin. ");

        SocialNativeManager socialmgr = new SocialNativeManager();
        socialmgr.registServiceCallBack(packageName + selfModuleName + "callback_type_readmessage",
            new IMConversationNativeCallBack(data -> notifyReadMessages(readMessageCallback, data)));
    }

    /**
     * Declares no checked exception. The reply reaches the listener converted to
     * TransferFileResponse.
     */
    @Override
    public void transferFile(TransferFileParam transferFileParams, Listener<TransferFileResponse> listener) {
        try {
            SimpleRequest request = new SimpleRequest.Builder().apiName("im.transferFile").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).parameter("param", transferFileParams).build();
            // Failures are logged with the exception message and reported to the listener.
            doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(TransferFileResponse.class, listener));
        } catch (IMException e) {
            listener.onError(e.getErrorCode(), e.getErrorMsg());
            HMSLog.e(TAG, "SocialCrossPlatform:transferFile exception: " + e.getMessage());
        }
    }

    /**
     * Copies the item's media into temp files through createUploadParam, which may throw before
     * any request exists, then sends the upload. On completion it writes the returned URLs, media
     * id and temp-file size into the same item and hands that item to uploadCallback. The temp
     * copies are deleted on every terminal path: completion, a failing result code, a bridge
     * error, or an IMException while sending, which is rethrown.
     */
    @Override
    public void uploadFile(final MessageItem item, final UploadCallback uploadCallback) throws IMException {
        final UploadFileParam uploadParamInside = createUploadParam(item);
        Listener<UploadFileResp> uploadListener = new Listener<UploadFileResp>() {
            @Override
            public void onSuccess(UploadFileResp resp) {
                // A null reply skips the switch but still reaches the deletion below, ending the
                // upload without any callback.
                if (resp != null) {
                    // 0: finished, 1: in progress (temp files are kept), otherwise failed
                    switch (resp.getResultCode()) {
                        case 0:
                            // Items that are not BaseFileMessageItem get no success callback,
                            // although their temp files are still removed below.
                            if (item instanceof BaseFileMessageItem) {
                                BaseFileMessageItem fileMessageItem = (BaseFileMessageItem) item;
                                fileMessageItem.setUrl(resp.getUrl());
                                fileMessageItem.setForwardUrl(resp.getForwardUrl());
                                fileMessageItem.setMid(resp.getMid());
                                // The size is read from the temp copy, which still exists here
                                // because deletion happens only after the switch.
                                fileMessageItem.setMediaSize(FileUtil.getInstance().getFileSize(uploadParamInside.getFilePath()));
                                // Video items also receive their cover URLs and are passed to
                                // onSuccess typed as VideoMessageItem.
                                if (item instanceof VideoMessageItem) {
                                    ((VideoMessageItem) fileMessageItem).setCoverUrl(resp.getCoverUrl());
                                    ((VideoMessageItem) fileMessageItem).setForwardCoverUrl(resp.getForwardCoverUrl());
                                    uploadCallback.onSuccess((VideoMessageItem) fileMessageItem);
                                } else {
                                    uploadCallback.onSuccess(fileMessageItem);
                                }
                            }
                            break;
                        case 1:
                            uploadCallback.onProgress(resp.getProgress());
                            // Returning here, unlike the break in the other cases, is what
                            // bypasses the cleanup after the switch.
                            return;
                        default:
                            // The result code itself is passed as the error code, paired with the
                            // reply's error message. The download path uses a separate error-code
                            // field instead.
                            uploadCallback.onFailed(resp.getResultCode(), resp.getErrorMessage());
                            break;
                    }
                }
                // Both temp copies made by createUploadParam are removed once a final outcome is
                // known.
                FileUtil.getInstance().deleteSingleFileSafe(uploadParamInside.getFilePath());
                FileUtil.getInstance().deleteSingleFileSafe(uploadParamInside.getCoverFilePath());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                uploadCallback.onFailed(errorCode, errorMessage);
                FileUtil.getInstance().deleteSingleFileSafe(uploadParamInside.getFilePath());
                FileUtil.getInstance().deleteSingleFileSafe(uploadParamInside.getCoverFilePath());
            }
        };
        HMSLog.i(TAG, "SocialCrossPlatform:uploadFileParam api begin. ");
        // If building or sending the request throws, the temp copies are removed before the
        // exception is rethrown, so a failure here leaves no temp files from this call.
        try {
            SimpleRequest request = new SimpleRequest.Builder().apiName("im.uploadFile").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).parameter("param", uploadParamInside).build();
            doRequestWithCallback(request, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(UploadFileResp.class, uploadListener));
        } catch (IMException e) {
            FileUtil.getInstance().deleteSingleFileSafe(uploadParamInside.getFilePath());
            FileUtil.getInstance().deleteSingleFileSafe(uploadParamInside.getCoverFilePath());
            throw e;
        }
        HMSLog.i(TAG, "SocialCrossPlatform:uploadFileParam api end. ");
    }

    /**
     * Results that getApiMessageItem could not convert are not forwarded.
     */
    private void notifyMessage(final Callback callback, final MessageItem messageItem) {
        MessageItem apiMsg = getApiMessageItem(messageItem);
        if (apiMsg != null) {
            callback.onResult(apiMsg);
        }
    }

    /**
     * An empty string ends an empty conversation list. Otherwise the data is parsed twice: once into
     * Conversation objects, and once as raw JSON so that each embedded message can be rebuilt
     * through getApiMessageItem. str must not be null.
     */
    private void notifyCovList(final CovListCallback covListCallback, final String str) {
        // An empty string skips parsing but still reaches onFinished below.
        if (!str.isEmpty()) {
            IMEntity<Conversation> entity = new IMEntity<>(Conversation.class);
            // Conversations are parsed once here, and the raw array below is walked in the same
            // order, so covs.get(i) pairs with the i-th JSON object.
            List<Conversation> covs = entity.fromJsonArray(str);
            try {
                // This instance is used only for its getMessageItem parser, which turns each
                // embedded message's JSON into a MessageItem.
                IMMessageNativeCallBack messageNativeCallBack = new IMMessageNativeCallBack();
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("message")) {
                        MessageItem messageItem = messageNativeCallBack.getMessageItem(object.get("message").toString());
                        // The embedded message is replaced by its rebuilt API-class form. If the
                        // rebuild fails, the conversation's message becomes null.
                        covs.get(i).setMessage(getApiMessageItem(messageItem));
                    }
                }
            } catch (JSONException e) {
                // On a JSON error, messages already rebuilt are kept and the rest stay as
                // fromJsonArray produced them; the list is still delivered.
                HMSLog.i(TAG, "setHistoryConversationsCallback start exception. ");
            }
            covListCallback.onReceiveCovList(covs);
        }
        // Runs for both empty and non-empty data, so each delivery ends with exactly one
        // onFinished call.
        covListCallback.onFinished();
    }

    /**
     * Same API call as the list overload, with the ids taken from getDeviceIds.
     */
    @Override
    public void kickOffDevice(KickOffDeviceRequest request) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.kickOffDevice").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("deviceIds", request.getDeviceIds()).build();
        doRequest(req, new SimpleResponseIm());
    }

    /**
     * Same as login(boolean), with the flag read from getIsCheckOnline and sent as 1 or 0.
     */
    @Override
    public void login(LoginRequest request) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.login").moduleName(moduleName).packageName(packageName)
            .selfModuleName(selfModuleName).parameter("isCheckOnline", request.getIsCheckOnline() ? 1 : 0).build();
        doRequest(req, new SimpleResponseIm());
    }

    /**
     * Request-object form of deleteConversations, with the ids taken from getConversationIds.
     */
    @Override
    public void deleteConversations(DeleteConversationsRequest request, Listener<IMVoid> listener) {
        try {
            SimpleRequest req = new SimpleRequest.Builder().apiName("im.deleteConversations").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).parameter("conversationIds", request.getConversationIds()).build();
            // As in the list overload, a request failure is logged and reported to the listener.
            doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
        } catch (IMException e) {
            listener.onError(e.getErrorCode(), e.getErrorMsg());
            HMSLog.e(TAG, "SocialCrossPlatform:transferFile exception: " + e.getMessage());
        }
    }

    /**
     * Same call as the two-argument deleteMessages, reading getConversationId and getSeqIds;
     * failures are thrown, not sent to the listener.
     */
    @Override
    public void deleteMessages(DeleteMessagesRequest request, final Listener<IMVoid> listener) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.deleteMessage").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("conversationId", request.getConversationId())
            .parameter("sequences", request.getSeqIds()).build();
        doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * Same as the two-string overload, with both values read from the request object.
     */
    @Override
    public void getHistoryConversations(GetHistoryConversationsRequest request) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.getHistoryConversations").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("conversationId", request.getConversationId())
            .parameter("conversationVersion", request.getConversationVersion()).build();
        doRequest(req, new SimpleResponseIm());
    }

    /**
     * Sends getmId as mediaId and parses fileStatus exactly as queryFileStatus(String) does, so
     * the same NumberFormatException rule applies.
     */
    @Override
    public int queryFileStatus(QueryFileStatusRequest request) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.queryFileStatus").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("mediaId", request.getmId()).build();
        String ret = doRequest(req, new SimpleResponseIm(), "fileStatus");
        return Integer.parseInt(ret);
    }

    /**
     * Same as the string overload, with userId and msgId taken from the request object.
     */
    @Override
    public void sendMessageRead(SendMessageReadRequest request, Listener<IMVoid> listener) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.sendMessageRead").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("userId", request.getUserId())
            .parameter("msgId", request.getMsgId()).build();
        doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * Same as the string overload, with covId and flag taken from the request object.
     */
    @Override
    public void setConversationDistrubFlag(SetConversationDistrubFlagRequest request, Listener<IMVoid> listener) throws IMException {
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.setConversationDisturbFlag")
            .moduleName(moduleName).packageName(packageName).selfModuleName(selfModuleName).parameter("covId", request.getCovId())
            .parameter("flag", request.getFlag()).build();
        doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
    }

    /**
     * Request-object form of rejectMessage. Local failures are likewise reported to the listener
     * and logged, not thrown.
     */
    @Override
    public void rejectMessage(RejectMessageRequest request, Listener<IMVoid> listener) {
        try {
            SimpleRequest req = new SimpleRequest.Builder().apiName("im.rejectMessage").moduleName(moduleName)
                .packageName(packageName).selfModuleName(selfModuleName).parameter("rejectUserId", request.getRejectUserId()).build();
            doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, listener));
        } catch (IMException e) {
            listener.onError(e.getErrorCode(), e.getErrorMsg());
            HMSLog.e(TAG, "SocialCrossPlatform:rejectMessage exception: " + e.getMessage());
        }
    }

    /**
     * Sends getTimeStamp as timeStamp. As in the string overload, only errors reach the callback.
     */
    @Override
    public void getMessageRead(GetMessageReadRequest request, final Callback<IMError> callback) throws IMException {
        HMSLog.i(TAG, "SocialCrossPlatform:getMessageRead api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        Listener<IMVoid> getMessageReadListener = new Listener<IMVoid>() {
            @Override
            public void onSuccess(IMVoid result) {
                HMSLog.i(TAG, "On get message read successs. ");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                IMError apiError = new IMError(errorCode, errorMessage);
                callback.onResult(apiError);
            }
        };
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.getMessageRead").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("timeStamp", request.getTimeStamp()).build();
        doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, getMessageReadListener));
    }

    /**
     * Sends getPushToken as pushToken. As in the string overload, only errors reach the callback,
     * as an IMError.
     */
    @Override
    public void reportPushToken(ReportPushTokenRequest request, final Callback<IMError> callback) throws IMException {
        HMSLog.i(TAG, "SocialCrossPlatform:reportPushToken api begin. ");
        SocialNativeManager socialmgr = new SocialNativeManager();
        Listener<IMVoid> reportListener = new Listener<IMVoid>() {
            @Override
            public void onSuccess(IMVoid result) {
                HMSLog.i(TAG, "On report pushtoken successs. ");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                IMError apiError = new IMError(errorCode, errorMessage);
                callback.onResult(apiError);
            }
        };
        SimpleRequest req = new SimpleRequest.Builder().apiName("im.reportPushToken").moduleName(moduleName)
            .packageName(packageName).selfModuleName(selfModuleName).parameter("pushToken", request.getPushToken()).build();
        doRequestWithCallback(req, new SimpleResponseIm(), new IMBaseListenerDefaultImpl(IMVoid.class, reportListener));
    }

    /**
     * Passes onReceive an empty ArrayList in place of a null or empty parse result, so receivers
     * never get null from this method.
     */
    private static void notifyReadMessages(ReadMessageCallback callback, String data) {
        List<ReadMessage> readMessageList = new ArrayList<>();
        IMEntity<ReadMessage> entity = new IMEntity<>(ReadMessage.class);
        List<ReadMessage> messageList = entity.fromJsonArray(data);
        if (messageList != null && messageList.size() > 0) {
            readMessageList = messageList;
        }
        callback.onReceive(readMessageList);
    }

    /**
     * Behaves like the anonymous listeners in getMessageRead: success is only logged, and an error
     * reaches the wrapped callback as an IMError.
     */
    private static class GetMessageReadListener implements Listener<IMVoid> {
        /**
         * Receives only error results; it must be non-null when an error arrives.
         */
        private Callback<IMError> callback;

        GetMessageReadListener(Callback<IMError> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(IMVoid result) {
            HMSLog.i(TAG, "On get message read successs. ");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            IMError apiError = new IMError(errorCode, errorMessage);
            callback.onResult(apiError);
        }
    }

}
