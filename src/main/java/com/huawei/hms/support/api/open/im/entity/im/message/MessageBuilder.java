/*
 * Collects the fields for many kinds of outgoing chat message through chained setters, each of
 * which stores one value and returns the same builder. It then passes itself to a message item
 * constructor, which copies the fields its type needs and may throw IMException when they fail its
 * checks. Text, reply, link, location, contact card and custom messages are returned at once.
 * Audio, file, image and video messages are returned only when a transfer result is set; otherwise
 * the validated item goes to the chat manager's upload with the upload callback, and the create
 * call returns null. Values stay set after a create call, so a reused builder carries them into
 * the next message.
 */
package com.huawei.hms.support.api.open.im.entity.im.message;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.api.ChatManager;
import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.entity.im.callback.UploadCallback;
import com.huawei.hms.support.api.open.im.entity.im.req.AudioParam;
import com.huawei.hms.support.api.open.im.entity.im.req.FileParam;
import com.huawei.hms.support.api.open.im.entity.im.req.ImageParam;
import com.huawei.hms.support.api.open.im.entity.im.req.VideoParam;
import com.huawei.hms.support.api.open.im.entity.im.rsp.TransferFileResponse;
import com.huawei.hms.support.api.open.im.exception.IMException;

/**
 * Fields are protected so the item constructors in this package read them directly; the builder
 * itself validates none of them.
 */
public class MessageBuilder {

    // 聊天类型,会话级字段
    protected int chatType = -1;
    // 接收者id,会话级字段
    protected String receiverId;
    // 发送者id
    protected String userId;
    /**
     * referTo and extraInfo are copied unchanged into every item by the MessageItem builder
     * constructor, with no check on either.
     */
    protected String referTo;
    protected String extraInfo;

    // 文本信息内容,文本消息字段；地理位置消息中为地址显示文本信息
    protected String content;

    // 引用消息序列，回复消息字段
    protected String replyMsgSeq;

    // 链接标题,链接消息字段
    protected String linkTitle;
    // 分享到联系人列表的缩略内容,链接消息字段
    protected String linkBrief;
    // 分享消息的链接,链接消息字段
    protected String linkUrl;
    // 分享消息的图片,链接消息字段
    protected byte[] linkImage;
    // 拉起页面的App名称,链接消息字段
    protected String linkAppName;
    // 拉起页面的App ID,链接消息字段
    protected String linkAppID;
    // 链接消息字段
    protected String linkReqVerCode;
    // 拉起页面的描述
    protected String description;
    // 拉起页面的App图标,链接消息字段
    protected byte[] appIcon;
    // 拉起页面的App包名,链接消息字段
    protected String linkAppPackage;

    // 位置信息，纬度,地理位置消息字段
    protected double latitude;
    // 位置信息，经度,地理位置消息字段
    protected double longitude;
    // 地名显示文本名称,地理位置消息字段
    protected String nickName;

    // 文件名称,文件消息字段
    protected String fileName;

    // 文件类型,文件消息字段
    protected String fileType;

    // 媒体文件的上传结果,文件消息字段
    protected TransferFileResponse transferFileRsp;

    // 媒体文件上传的回调,文件消息字段
    protected UploadCallback uploadCallback;

    // 媒体大小,文件消息字段
    protected String mediaSize;

    /**
     * The four media parameter objects start as fresh empty instances, so an item only sees null
     * if a setter was given null; VideoMessageItem, for one, then rejects the message.
     */
    protected ImageParam imageParam = new ImageParam();

    protected AudioParam audioParam = new AudioParam();

    protected VideoParam videoParam = new VideoParam();

    protected FileParam fileParam = new FileParam();

    // 视频消息封面图片的上传结果, 视频消息字段
    protected TransferFileResponse coverTransferFileRsp;

    protected String countryCode;

    // 敏感词过滤
    protected String sensitiveInput;

    protected double altitude;

    public MessageBuilder() {
    }

    /**
     * marshal AudioMessageItem, or start the upload and return null when no transfer result is set
     *
     * @throws IMException
     */
    public MessageItem createAudioMessage() throws IMException {
        // The item is built before the transfer-result check, so its constructor's validation runs
        // first and an IMException from it stops the call before any upload starts.
        AudioMessageItem item = new AudioMessageItem(this);
        // With no transfer result set, the item is handed to uploadFile and null is returned, so
        // callers must expect null from the media create methods.
        if (transferFileRsp == null) {
            uploadFile(item);
            return null;
        }
        return item;
    }

    /**
     * marshal ContactCardMessageItem
     *
     * @throws IMException
     */
    public ContactCardMessageItem createContactCardMessage() throws IMException {
        ContactCardMessageItem item = new ContactCardMessageItem(this);
        return item;
    }

    /**
     * marshal CustomMessageItem
     *
     * @throws IMException
     */
    public CustomMessageItem createCustomMessage() throws IMException {
        CustomMessageItem item = new CustomMessageItem(this);
        return item;
    }

    /**
     * marshal FileMessageItem, or start the upload and return null when no transfer result is set
     *
     * @throws IMException
     */
    public MessageItem createFileMessage() throws IMException {
        FileMessageItem item = new FileMessageItem(this);
        if (transferFileRsp == null) {
            uploadFile(item);
            return null;
        }
        return item;
    }

    /**
     * marshal ImageMessageItem, or start the upload and return null when no transfer result is set
     *
     * @throws IMException
     */
    public MessageItem createImageMessage() throws IMException {
        ImageMessageItem item = new ImageMessageItem(this);
        if (transferFileRsp == null) {
            uploadFile(item);
            return null;
        }
        return item;
    }

    /**
     * marshal LinkMessageItem
     *
     * @throws IMException
     */
    public LinkMessageItem createLinkMessage() throws IMException {
        LinkMessageItem item = new LinkMessageItem(this);
        return item;
    }

    /**
     * marshal LocationMessageItem
     *
     * @throws IMException
     */
    public LocationMessageItem createLocationMessage() throws IMException {
        LocationMessageItem item = new LocationMessageItem(this);
        return item;
    }

    /**
     * marshal TextMessageItem
     *
     * @throws IMException
     */
    public TextMessageItem createReplyMessage() throws IMException {
        // Builds the same item type as createTextMessage; a reply differs only by replyMsgSeq,
        // which the TextMessageItem constructor copies and which may be null.
        TextMessageItem item = new TextMessageItem(this);
        return item;
    }

    /**
     * marshal TextMessageItem
     *
     * @throws IMException
     */
    public TextMessageItem createTextMessage() throws IMException {
        TextMessageItem item = new TextMessageItem(this);
        return item;
    }

    /**
     * marshal VideoMessageItem, or start the upload and return null when no transfer result is set
     *
     * @throws IMException
     */
    public MessageItem createVideoMessage() throws IMException {
        // For example, a video with a non-empty video URI and no transfer result passes the
        // VideoMessageItem check, goes to upload, and the call returns null; if the URI is empty
        // as well, the constructor throws before upload.
        VideoMessageItem item = new VideoMessageItem(this);
        if (transferFileRsp == null) {
            uploadFile(item);
            return null;
        }
        return item;
    }

    /**
     * upload the message's file through the chat manager.
     *
     * @param messageItem messageItem
     * @throws IMException
     */
    private void uploadFile(MessageItem messageItem) throws IMException {
        // The callback is checked before the chat manager is fetched, so a missing callback is
        // reported as INVALID_PARAM, with a note appended to the error message, even when no chat
        // manager exists.
        if (uploadCallback == null) {
            IMException imException = new IMException(ErrorCode.INVALID_PARAM);
            imException.setErrorMsg(imException.getErrorMsg() + " uploadCallback is null.");
            throw imException;
        }
        // A null chat manager is reported as INTERNAL_ERROR and nothing is uploaded.
        ChatManager chatManager = IMClientApi.getChatManager();
        if (chatManager == null) {
            throw new IMException(ErrorCode.INTERNAL_ERROR);
        }
        // No result comes back to this method, which is why the media create methods can only
        // return null on this path.
        chatManager.uploadFile(messageItem, uploadCallback);
    }

    /**
     * Each setter stores its argument as given, with no validation, and returns this for chaining;
     * a later call for the same field overwrites the earlier value.
     */
    public MessageBuilder altitude(double altitude) {
        this.altitude = altitude;
        return this;
    }

    /**
     * The array reference is stored, not copied, so later changes the caller makes to the array
     * are seen through this builder.
     */
    public MessageBuilder appIcon(byte[] appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    public MessageBuilder audioParam(AudioParam audioParam) {
        this.audioParam = audioParam;
        return this;
    }

    /**
     * The value is only checked at create time, where MessageItem accepts only 1 or 2; the default
     * -1 fails.
     */
    public MessageBuilder chatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public MessageBuilder content(String content) {
        this.content = content;
        return this;
    }

    public MessageBuilder countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public MessageBuilder coverTransferFileRsp(TransferFileResponse coverTransferFileRsp) {
        this.coverTransferFileRsp = coverTransferFileRsp;
        return this;
    }

    public MessageBuilder description(String description) {
        this.description = description;
        return this;
    }

    public MessageBuilder extraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MessageBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public MessageBuilder fileParam(FileParam fileParam) {
        this.fileParam = fileParam;
        return this;
    }

    public MessageBuilder fileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public MessageBuilder imageParam(ImageParam imageParam) {
        this.imageParam = imageParam;
        return this;
    }

    public MessageBuilder latitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public MessageBuilder linkAppID(String linkAppID) {
        this.linkAppID = linkAppID;
        return this;
    }

    public MessageBuilder linkAppName(String linkAppName) {
        this.linkAppName = linkAppName;
        return this;
    }

    public MessageBuilder linkAppPackage(String linkAppPackage) {
        this.linkAppPackage = linkAppPackage;
        return this;
    }

    public MessageBuilder linkBrief(String linkBrief) {
        this.linkBrief = linkBrief;
        return this;
    }

    public MessageBuilder linkImage(byte[] linkImage) {
        this.linkImage = linkImage;
        return this;
    }

    public MessageBuilder linkReqVerCode(String linkReqVerCode) {
        this.linkReqVerCode = linkReqVerCode;
        return this;
    }

    public MessageBuilder linkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
        return this;
    }

    public MessageBuilder linkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;

    }

    public MessageBuilder longitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public MessageBuilder mediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
        return this;
    }

    public MessageBuilder nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public MessageBuilder receiverId(String receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public MessageBuilder referTo(String referTo) {
        this.referTo = referTo;
        return this;
    }

    public MessageBuilder replyMsgSeq(String replyMsgSeq) {
        this.replyMsgSeq = replyMsgSeq;
        return this;
    }

    public MessageBuilder sensitiveInput(String sensitiveInput) {
        this.sensitiveInput = sensitiveInput;
        return this;
    }

    /**
     * Setting this switches audio, file, image and video creation from the upload path to
     * returning the item directly.
     */
    public MessageBuilder transferFileRsp(TransferFileResponse transferFileRsp) {
        this.transferFileRsp = transferFileRsp;
        return this;
    }

    /**
     * Needed only on the upload path; without it uploadFile throws INVALID_PARAM.
     */
    public MessageBuilder uploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
        return this;
    }

    public MessageBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Passing null here makes the VideoMessageItem constructor throw INVALID_PARAM.
     */
    public MessageBuilder videoParam(VideoParam videoParam) {
        this.videoParam = videoParam;
        return this;
    }

}
