/*
 * Wraps the HMS IM chat SDK for the game engine. connect initializes the SDK, sets the player
 * account, then blocks up to ten seconds while a pool thread logs in, waiting on a latch that
 * either the connected status or a login exception releases. Each send runs on a pool thread that
 * records the message in pendingMessages under its SDK message id, then waits up to three seconds
 * for the SDK message callback. That callback routes self-sent items to onSendResult and received
 * items to onReceiveMessage, and both report Message objects to the event handler. Non-connected
 * statuses trigger up to three relogins, fetching a new JWT first when the token is reported
 * invalid.
 */
package com.huawei.game.gmme.im.core.client;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.game.common.cache.ChannelIdCache;
import com.huawei.game.common.cache.EngineContextCache;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.ha.model.EventReportParam;
import com.huawei.game.common.ha.model.HAOmEventType;
import com.huawei.game.common.ha.service.HiAnalyticsService;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.im.core.errcode.ImRtnMapper;
import com.huawei.game.gmme.im.internal.https.response.GetJwtResponse;
import com.huawei.game.gmme.im.internal.https.service.MmeEdgeService;
import com.huawei.game.gmme.model.Message;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.hms.support.api.open.im.api.ChatManager;
import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.entity.im.callback.Callback;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageBuilder;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.TextMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.rsp.ConnectionStatus;
import com.huawei.hms.support.api.open.im.entity.sns.Account;
import com.huawei.hms.support.api.open.im.entity.sns.ClientConfig;
import com.huawei.hms.support.api.open.im.exception.IMException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImClient {
    private static final String TAG = "Hwat";

    private IGameMMEEventHandler eventHandler;

    /**
     * Recreated by each connect call and released either by a connected status in
     * onConnectionStatus or by a login IMException in doLogin.
     */
    private CountDownLatch loginLatch;
    /**
     * A single field that each sendMessageSync call replaces, and that is counted down whenever a
     * self-sent message status arrives.
     */
    private CountDownLatch sendLatch;
    private ClientConfig clientConfig = new ClientConfig();
    private String accessToken;
    /**
     * Counts consecutive non-connected statuses; it is reset to zero on a connected status or once
     * it has reached three.
     */
    private int retryTimes = 0;
    /**
     * Set just before the SDK logoff so that the next non-connected status is taken as the logoff
     * completing rather than as a drop to retry.
     */
    private Boolean loggingOff = false;
    /**
     * Set by doLogin on a login exception, so connect can tell a latch released by failure from
     * one released by a connected status.
     */
    private Boolean loginFailed = false;
    /**
     * Maps the SDK message id to the original recvId, chat type and content so the send-result
     * callback can rebuild the Message; entries are added on the send thread and removed from
     * callbacks and error paths.
     */
    private Map<String, PendingSend> pendingMessages = Collections.synchronizedMap(new HashMap<>());

    private ChatManager chatManager;

    /**
     * Builds the fixed device description passed to the SDK at init; the device id is the cached
     * player id, so the engine context must already hold it when the client is constructed.
     */
    public ImClient() {
        ClientConfig.DeviceInfo deviceInfo = new ClientConfig.DeviceInfo();
        deviceInfo.setDeviceName("demo1");
        deviceInfo.setDeviceType("9");
        deviceInfo.setSubDeviceCategory("AosPhone");
        deviceInfo.setDeviceId(EngineContextCache.getInstance().getPlayerId());
        deviceInfo.setPhoneType("FRO-NX9");
        clientConfig.setDeviceInfo(deviceInfo);
        clientConfig.setModuleName("com_huawei_game_gmme");
    }

    /**
     * The lambda forwards every SDK message event to onMessageStatus; registration only takes
     * effect after initChatManager has fetched the chat manager.
     */
    private void registerMessageCallback() {
        Callback<MessageItem> imMsgCallback = messageItem -> onMessageStatus(messageItem);
        if (chatManager == null) {
            LogUtil.w(TAG, "chatManager is null! please init im first");
            return;
        }
        chatManager.setMessageCallback(imMsgCallback);
    }

    private void registerConnectionCallback() {
        Callback<ConnectionStatus> imConnectionCallback = status -> onConnectionStatus(status);
        if (chatManager == null) {
            LogUtil.w(TAG, "chatManager is null! please init im first");
            return;
        }
        chatManager.setConnectionCallback(imConnectionCallback);
    }

    /**
     * Stores the handler before init so later callbacks have a target, and returns the SDK's own
     * init result.
     */
    private boolean initImSdk(Context context, IGameMMEEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return IMClientApi.init(context, clientConfig);
    }

    /**
     * Marks loggingOff before calling the SDK; if the SDK throws, the flag is cleared so a later
     * disconnect is retried as usual.
     */
    private void logoff() {
        try {
            if (chatManager == null) {
                LogUtil.w(TAG, "chatManager is null! please init im first");
                return;
            }
            loggingOff = true;
            chatManager.logoff();
            LogUtil.i(TAG, "call im logoff success. ");
        } catch (IMException ie) {
            loggingOff = false;
            LogUtil.e(TAG, "im logoff failed, " + ie.getMessage());
        }
    }

    /**
     * Runs doLogin on the HTTPS pool so that the thread calling connect can wait on loginLatch
     * with a timeout.
     */
    private void loginAsync() {
        SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor().execute(() -> doLogin());
    }

    /**
     * Takes the country code and player id from the engine context and the token last stored by
     * setAccessToken; retryLogin calls this again so a refreshed token is picked up.
     */
    private boolean setImAccount() {
        Account account = new Account();
        account.setCountryCode(EngineContextCache.getInstance().getEngineCreateParams().getCountryCode());
        account.setUserId(EngineContextCache.getInstance().getPlayerId());
        account.setAccessToken(this.accessToken);
        account.setPushToken("");
        return IMClientApi.setAccount(account);
    }

    /**
     * connect IM server
     *
     * @param context application context
     * @param eventHandler handler notified of sent and received messages
     * @return true if success
     */
    public synchronized boolean connect(Context context, IGameMMEEventHandler eventHandler) {
        if (!initImSdk(context, eventHandler)) {
            LogUtil.e(TAG, "im init failed");
            return false;
        }
        if (!setImAccount()) {
            LogUtil.e(TAG, "im set account failed");
            return false;
        }

        // The chat manager is fetched only after init and setAccount succeed, and both callbacks
        // are registered before login so the connected status can reach onConnectionStatus.
        initChatManager();
        registerMessageCallback();
        registerConnectionCallback();

        // Clearing the failure flag and creating a fresh latch before the login thread starts
        // keeps neither value left over from an earlier attempt.
        loginFailed = false;
        loginLatch = new CountDownLatch(1);
        LogUtil.i(TAG, "start im login");
        loginAsync();
        try {
            // Outcomes: latch released with loginFailed set means doLogin threw; latch not
            // released within ten seconds means timeout; latch released without the flag means a
            // connected status arrived, and connect returns true.
            boolean await = loginLatch.await(10, TimeUnit.SECONDS);

            if (await && loginFailed) {
                LogUtil.e(TAG, "im login exception");
                loginFailed = false;
                return false;
            }
            if (!await) {
                LogUtil.e(TAG, "im login timeout");
                return false;
            }
        } catch (InterruptedException e) {
            LogUtil.e (TAG, "im login InterruptedException" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A successful SDK login returns without touching the latch, because the release comes from
     * the connected status callback; on IMException the flag is set before countDown so connect
     * sees it once it wakes.
     */
    private void doLogin() {
        try {
            if (chatManager == null) {
                LogUtil.w(TAG, "chatManager is null! please init im first");
                return;
            }
            chatManager.login();
        } catch (IMException ie) {
            loginFailed = true;
            loginLatch.countDown();
            // Reports the failure to analytics as an IM login exception carrying the generic IM
            // inner error code.
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                    new EventReportParam()
                            .buildOmImParam(GmmeErrCode.IM_INNER_ERR.getCode(),
                                    GmmeErrCode.IM_INNER_ERR.toString(), HAOmEventType.IM_LOGIN_EXCEPTION)));
            LogUtil.e(TAG, "im login failed, " + ie.getMessage());
        }
    }

    /**
     * sendMessageSync takes chatType before recvId, so the arguments are passed in a different
     * order from this method's parameters.
     */
    private void sendMessageAsync(String recvId, int chatType, String content) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() ->
                sendMessageSync(chatType, recvId, content));
    }

    /**
     * Looks the item up by message id; items missing from pendingMessages, such as ones already
     * removed after a timeout or exception, are ignored.
     */
    private void onSendResult(MessageItem messageItem) {
        PendingSend pendingSend = pendingMessages.get(messageItem.getMsgId());
        if (pendingSend == null) {
            LogUtil.w(TAG, "send msg not found! ");
            return;
        }
        // The SDK's cVersion string becomes the message time, and buildMessage falls back to the
        // current clock when it is empty.
        Message message = buildMessage(pendingSend.getRecvId(), pendingSend.getChatType(),
                pendingSend.getContent(), messageItem.getcVersion());
        // The entry is removed before the status check, so an item whose status is neither 2 nor 3
        // is dropped without notifying the handler.
        pendingMessages.remove(messageItem.getMsgId());

        // send status 2: success, 3: failed
        if (messageItem.getSendMsgStatus() == 2) {
            LogUtil.i(TAG, "send msg success");
            message.setCode(GmmeErrCode.SUCCESS.getCode());
            eventHandler.onSendMsg(message);
        } else if (messageItem.getSendMsgStatus() == 3) {
            LogUtil.e(TAG, "send msg failed");
            // The failure reason goes through ImRtnMapper, and unknown reasons become IM_INNER_ERR
            // with the source code appended.
            Rtn rtn = ImRtnMapper.getRtn(messageItem.getSendFailReason());
            message.setCode(rtn.getCode());
            message.setErrMsg(rtn.getMsg());
 
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                    new EventReportParam().buildOmImParam(rtn.getCode(), "send msg failed, by " + rtn.getMsg(),
                            HAOmEventType.IM_EXCEPTION)));

            eventHandler.onSendMsg(message);
        }
    }

    private Message createMessage(String recvId, int chatType, String content) {
        return buildMessage(recvId, chatType, content, "");
    }

    /**
     * Non-text items are ignored; text items are cast and converted through toMessage.
     */
    private void onReceiveMessage(MessageItem messageItem) {
        // content type 1: text
        if (messageItem.getMsgContentType() == 1) {
            eventHandler.onRecvMsg(toMessage((TextMessageItem) messageItem));
        }
    }

    /**
     * logoff IM server in async mode
     */
    public void logoffAsync() {
        // Returns immediately; logoff runs on the HTTPS pool, and its completion shows up only as
        // the next connection status.
        SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor().execute(() -> logoff());
    }

    /**
     * send IM message
     *
     * @param recvId channelId or open id
     * @param chatType 1: single; 2: group
     * @param content content
     */
    public void sendMessage(String recvId, int chatType, String content) {
        // If connect has not fetched a chat manager, the call is dropped with only a log entry and
        // the handler is not notified.
        if (chatManager == null) {
            LogUtil.w(TAG, "chatManager is null! please init im first");
            return;
        }
        // A null or empty recvId is reported to the handler synchronously on the caller's thread
        // as PARAM_INVALID; any other id is sent on the operate pool.
        if (TextUtils.isEmpty(recvId)) {
            Message message = createMessage(recvId, chatType, content);
            LogUtil.w(TAG, "invalid recvId");
            message.setCode(GmmeErrCode.PARAM_INVALID.getCode());
            message.setErrMsg("im send failed by receive Id invalid");
            eventHandler.onSendMsg(message);
            return;
        }

        sendMessageAsync(recvId, chatType, content);
    }

    /**
     * Resolves the SDK receiver from recvId: group chat (2) maps a channel id to its group id
     * through ChannelIdCache, and single chat (1) maps an open id to a player id; any other type
     * leaves receiverId unset. The sender's open id travels as extraInfo, which toMessage on the
     * receiving side reads back as the senderId.
     */
    private void sendMessageSync(int chatType, String recvId, String content) {
        MessageBuilder messageBuilder = new MessageBuilder();
        if (chatType == 2) {
            messageBuilder.receiverId(ChannelIdCache.getInstance().getGroupIdByChannelId(recvId));
        } else if (chatType == 1) {
            messageBuilder.receiverId(EngineContextCache.getInstance().getPlayerId(recvId));
        }
        messageBuilder.chatType(chatType)
                .content(content)
                .extraInfo(EngineContextCache.getInstance().getEngineCreateParams().getOpenId());
        Message message = createMessage(recvId, chatType, content);
        // Stays empty until the item is created, so the removals in the catch blocks target a real
        // id only when creation succeeded.
        String msgId = "";
        try {
            MessageItem messageItem = messageBuilder.createTextMessage();
            msgId = messageItem.getMsgId();
            LogUtil.i(TAG, "im send msg id is " + msgId);

            PendingSend pendingSend = new PendingSend().setRecvId(recvId).setChatType(chatType).setContent(content);
            // Registered before sendMessage so that even a fast callback finds the entry.
            pendingMessages.put(msgId, pendingSend);

            // Armed before sending and counted down by onMessageStatus; if no self-sent status
            // arrives within three seconds, the entry is dropped and a timeout is reported, so any
            // later callback for that item is ignored.
            sendLatch = new CountDownLatch(1);
            chatManager.sendMessage(messageItem);

            boolean await = sendLatch.await(3, TimeUnit.SECONDS);
            if (!await) {
                LogUtil.e(TAG, "im send failed by timeout");
                message.setCode(GmmeErrCode.IM_ERR_SEND_MSG_FAILED.getCode());
                message.setErrMsg("im send failed by timeout");
                pendingMessages.remove(msgId);
                eventHandler.onSendMsg(message);
            }
        } catch (IMException ie) {
            LogUtil.e(TAG, "im send msg failed  by inner error, rtnCode: " + ie.getErrorCode() +
                    ", Msg" + ie.getMessage());

            // A mapped result carrying INNER_ERR's code is replaced with the send-failed code and
            // a fixed message.
            Rtn rtn = ImRtnMapper.getRtn(ie.getErrorCode());
            if(rtn.getCode() == GmmeErrCode.INNER_ERR.getCode()){
                rtn = new Rtn(GmmeErrCode.IM_ERR_SEND_MSG_FAILED.getCode(), "im send failed by inner error");
            }

            // Analytics receives the raw SDK error code, not the mapped one.
            HiAnalyticsService.getInstance().onEvent(Arrays.asList(
                    new EventReportParam().buildOmImParam(ie.getErrorCode(), "send msg failed by " + ie.getMessage(),
                            HAOmEventType.IM_EXCEPTION)));

            message.setCode(rtn.getCode());
            message.setErrMsg(rtn.getMsg());

            pendingMessages.remove(msgId);
            eventHandler.onSendMsg(message);

        }catch (InterruptedException e) {
            LogUtil.e(TAG, "im send failed by inner error " + e.getMessage());
            message.setCode(GmmeErrCode.IM_ERR_SEND_MSG_FAILED.getCode());
            message.setErrMsg("im send failed by inner error");
            pendingMessages.remove(msgId);
            eventHandler.onSendMsg(message);
        }
    }

    /**
     * A non-empty version is parsed as a long and used directly as the time, for example "42"
     * gives 42; an empty version uses the current clock.
     */
    private Message buildMessage(String recvId, int chatType, String content, String version) {
        Message message = new Message();
        message.setChatType(chatType);
        message.setRecvId(recvId);
        message.setContent(content);
        // The sender is always this player's own open id, since the method only describes outgoing
        // messages.
        message.setSenderId(EngineContextCache.getInstance().getEngineCreateParams().getOpenId());
        message.setTime(version.isEmpty() ? System.currentTimeMillis() : Long.parseLong(version));
        return message;
    }

    /**
     * The sendLatch countdown runs before onSendResult, so the waiting send is released even when
     * its entry is no longer pending.
     */
    private void onMessageStatus(MessageItem messageItem) {
        // message status 1: sent by self, 2: received
        if (messageItem.getMsgStatus() == 1) {
            if (sendLatch != null) {
                this.sendLatch.countDown();
            }
            onSendResult(messageItem);
        } else if (messageItem.getMsgStatus() == 2) {
            onReceiveMessage(messageItem);
        }
    }

    /**
     * Converts a received text item: the sender is the open id the peer put in extraInfo, and the
     * time follows the same cVersion rule as buildMessage.
     */
    private Message toMessage(TextMessageItem messageItem) {
        Message message = new Message();
        message.setChatType(messageItem.getChatType());
        message.setCode(GmmeErrCode.SUCCESS.getCode());
        message.setSenderId(messageItem.getExtraInfo());
        message.setContent(messageItem.getContent());
        message.setTime(messageItem.getcVersion().isEmpty() ? System.currentTimeMillis() :
                Long.parseLong(messageItem.getcVersion()));

        // For a group, recvId is the channel id looked up from the item's group id, reversing the
        // mapping done on send; for a single chat it becomes this player's open id only when the
        // receiver is this player, otherwise recvId stays unset.
        if (messageItem.getChatType() == 2) {
            message.setRecvId(ChannelIdCache.getInstance().getChannelByGroupId(messageItem.getBelongGroupId())
                    .getChannelId());
        } else if (messageItem.getChatType() == 1) {
            if (messageItem.getReceiverId().equals(EngineContextCache.getInstance().getPlayerId())) {
                message.setRecvId(EngineContextCache.getInstance().getEngineCreateParams().getOpenId());
            } else {
                LogUtil.w(TAG, "receiver is not self");
            }
        }
        return message;
    }

    /**
     * Connected (0) resets the counter and releases connect's latch. For other statuses the retry
     * limit is checked before the logoff flag. Example: three drops in a row retry with the
     * counter at 0, 1 and 2, and a fourth finds 3, resets it and stops.
     */
    private void onConnectionStatus(ConnectionStatus connectionStatus) {
        int status = connectionStatus.getStatus();
        // status 0: connected
        if (status == 0) {
            LogUtil.i(TAG, "im login success");
            retryTimes = 0;
            loginLatch.countDown();
        } else {
            if (retryTimes == 3) {
                LogUtil.w(TAG, "retry times of im login reached the maximum");
                retryTimes = 0;
                return;
            }
            if (loggingOff) {
                LogUtil.i(TAG, "im logoff success");
                loggingOff = false;
                return;
            }
            boolean isTokenInvalid = connectionStatus.isTokenInvalid();
            LogUtil.i(TAG, "retry to login im. retryTimes: " + retryTimes +
                    " isTokenInvalid: " + isTokenInvalid +
                    " status is " + status);
            retryLogin(isTokenInvalid);
            retryTimes++;
        }
    }

    /**
     * When the token is invalid, a fresh JWT is fetched synchronously from MmeEdgeService, and if
     * that fails the relogin is abandoned. Otherwise the account is set again with the current
     * token and login restarts on the pool.
     */
    private void retryLogin(boolean isTokenInvalid) {
        if (isTokenInvalid) {
            HttpBaseResponse<GetJwtResponse> jwtResponse =
                    MmeEdgeService.getInstance().getJwt(1);
            Rtn rtn = RtnUtils.getRtn(jwtResponse);
            if (!rtn.isSuccess()) {
                LogUtil.e(TAG, "call reconnect getJwt request failed, "
                        + "by rtcCode: " + rtn.getCode() + ", rtnMsg: " + rtn.getMsg());
                return;
            }
            setAccessToken(jwtResponse.getResponse().getJwtInfo().getJwt());
        }

        setImAccount();
        loginAsync();
    }

    /**
     * set access token
     *
     * @param accessToken -- accessToken
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Holds what the send-result callback needs to rebuild a Message; sendMessageSync fills it
     * with chained setters.
     */
    private class PendingSend {
        private String recvId;
        private int chatType;
        private String content;

        int getChatType(){
            return this.chatType;
        }

        PendingSend setRecvId(String recvId) {
            this.recvId = recvId;
            return this;
        }

        PendingSend setChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public PendingSend setContent(String content) {
            this.content = content;
            return this;
        }

        public String getContent() {
            return content;
        }

        String getRecvId() {
            return recvId;
        }
    }

    /**
     * Must run after IMClientApi.init and setAccount succeed; connect calls it at that point, and
     * the methods using chatManager guard against null.
     */
    private void initChatManager() {
        chatManager = IMClientApi.getChatManager();
    }
}
