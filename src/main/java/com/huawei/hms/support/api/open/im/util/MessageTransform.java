/*
 * Converts chat messages in both directions between SDK message items and chat-manager message
 * entities, and builds upload requests for file messages. Every branch is chosen by the integer
 * content type, with each number paired with the item or entity class it maps to. Converter does
 * the generic copy, and the methods here then set the type-specific fields by hand.
 * transformMessageItem goes item to entity through addMessageParams and addMediaMessageParam.
 * transformMessageInfo goes entity to item through transformMediaMessageInfo, and
 * transUploadFileReq fills a request through addUploadFileParams. isMediaMessage is shared so both
 * directions route the same four numbers to the media path.
 */
package com.huawei.hms.support.api.open.im.util;

import android.text.TextUtils;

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
import com.huawei.hms.support.api.open.im.entity.im.req.AudioParam;
import com.huawei.hms.support.api.open.im.entity.im.req.FileParam;
import com.huawei.hms.support.api.open.im.entity.im.req.ImageParam;
import com.huawei.hms.support.api.open.im.entity.im.req.VideoParam;
import com.huawei.hms.support.api.open.im.impl.Converter;
import com.huawei.hms.support.open.api.chatmanager.module.entity.BaseFileMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.FileMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.LinkMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.LocationMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.MessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.UploadFileMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.entity.VCardMessageInfo;
import com.huawei.hms.support.open.api.chatmanager.module.request.IMUploadFileReq;

/**
 * 转换工具类
 *
 */
public class MessageTransform {

    /**
     * Both the content type and the runtime class must match for a branch to run; a type 1 message
     * that is actually a CustomMessageItem matches nothing and yields null.
     */
    private static MessageInfo addMessageParams(MessageItem messageItem) {
        MessageInfo messageInfo = null;
        if (messageItem.getMsgContentType() == 10
                && messageItem instanceof LinkMessageItem) {
            messageInfo = Converter.convertJsonBeanToMessageEntity(messageItem, LinkMessageInfo.class);
        } else if (messageItem.getMsgContentType() == 1
                && messageItem instanceof TextMessageItem) {
            messageInfo = Converter.convertJsonBeanToMessageEntity(messageItem, MessageInfo.class);
            TextMessageItem textItem = (TextMessageItem) messageItem;
            // Text content is copied explicitly into the entity's message content field after the
            // generic conversion.
            messageInfo.setMessageContent(textItem.getContent());
        } else if (messageItem.getMsgContentType() == 3
                && messageItem instanceof ContactCardMessageItem) {
            messageInfo = Converter.convertJsonBeanToMessageEntity(messageItem, VCardMessageInfo.class);
            ContactCardMessageItem vItem = (ContactCardMessageItem) messageItem;
            // The cast relies on the converter returning an instance of the requested
            // VCardMessageInfo class.
            VCardMessageInfo vInfo = (VCardMessageInfo) messageInfo;

            vInfo.setVCardUserId(vItem.getUserId());
            vInfo.setVCardNickName(vItem.getNickName());
        } else if (messageItem.getMsgContentType() == 8
                && messageItem instanceof CustomMessageItem) {
            messageInfo = Converter.convertJsonBeanToMessageEntity(messageItem, MessageInfo.class);
            CustomMessageItem textItem = (CustomMessageItem) messageItem;
            messageInfo.setMessageContent(textItem.getContent());
        } else if (isMediaMessage(messageItem.getMsgContentType()) && messageItem instanceof BaseFileMessageItem) {
            BaseFileMessageItem fileMessage = (BaseFileMessageItem) messageItem;
            messageInfo = addMediaMessageParam(fileMessage);
        } else if (messageItem.getMsgContentType() == 16
                && messageItem instanceof LocationMessageItem) {
            messageInfo = Converter.convertJsonBeanToMessageEntity(messageItem, LocationMessageInfo.class);
        }

        return messageInfo;
    }

    // 图片(2)、音频(4)、视频(5)、文件(6)消息
    private static boolean isMediaMessage(int msctContentType) {
        // Used by both conversion directions so the same four content types take the media path.
        return msctContentType == 2
                || msctContentType == 4
                || msctContentType == 5
                || msctContentType == 6;
    }

    /**
     * Builds a media entity by hand from the item's parameter object; the entity class differs by
     * kind: UploadFileMessageInfo for image, video and file, and BaseFileMessageInfo for audio.
     */
    private static MessageInfo addMediaMessageParam(BaseFileMessageItem fileMessage) {
        MessageInfo messageInfo;
        if (fileMessage.getMsgContentType() == 2
                && fileMessage instanceof ImageMessageItem) {
            ImageMessageItem imageItem = (ImageMessageItem) fileMessage;
            ImageParam imageParam = imageItem.getImageParam();
            // For images, the builder sets size and origin flag, and the local URI is set after
            // build on the cast result.
            messageInfo = new UploadFileMessageInfo.Builder()
                    .setWidth(imageParam.getWidth())
                    .setHeight(imageParam.getHeight())
                    .setIsOrigin(imageParam.isOrigin())
                    .build();

            ((UploadFileMessageInfo) messageInfo).setUri(imageParam.getUri());
        } else if (fileMessage.getMsgContentType() == 4
                && fileMessage instanceof AudioMessageItem) {
            // Audio carries duration plus the remote URL, forward URL and file name, not a local
            // URI.
            messageInfo = new BaseFileMessageInfo();
            BaseFileMessageInfo videoInfo = (BaseFileMessageInfo) messageInfo;
            AudioMessageItem audioItem = (AudioMessageItem) fileMessage;
            AudioParam audioParam = audioItem.getAudioParam();
            videoInfo.setDuration(audioParam.getDuration());
            videoInfo.setMediaUrl(fileMessage.getUrl());
            videoInfo.setMediaForwardUrl(fileMessage.getForwardUrl());
            videoInfo.setMediaName(fileMessage.getFileName());
        } else if (fileMessage.getMsgContentType() == 5
                && fileMessage instanceof VideoMessageItem) {
            // Video carries its local URI, duration and local thumbnail URI as the cover.
            messageInfo = new UploadFileMessageInfo();
            UploadFileMessageInfo videoInfo = (UploadFileMessageInfo) messageInfo;
            VideoMessageItem videoItem = (VideoMessageItem) fileMessage;
            VideoParam videoParam = videoItem.getVideoParam();
            videoInfo.setUri(videoParam.getVideoUri());
            videoInfo.setDuration(videoParam.getDuration());
            videoInfo.setCoverUri(videoParam.getThumbLocalUri());
        } else if (fileMessage.getMsgContentType() == 6
                && fileMessage instanceof FileMessageItem) {
            messageInfo = new UploadFileMessageInfo();
            UploadFileMessageInfo fileInfo = (UploadFileMessageInfo) messageInfo;
            FileMessageItem localFileItem = (FileMessageItem) fileMessage;
            FileParam fileParam = localFileItem.getFileParam();
            fileInfo.setUri(fileParam.getFileUri());
        } else {
            // 不处理
            messageInfo = new UploadFileMessageInfo();
        }
        return messageInfo;
    }

    /**
     * Copies the type-specific upload fields from the item's parameter object into the request; a
     * type and class mismatch leaves the request with only the values its constructor received.
     */
    private static void addUploadFileParams(BaseFileMessageItem fileMessage, IMUploadFileReq uploadFileReq) {
        if (fileMessage.getMsgContentType() == 2
                && fileMessage instanceof ImageMessageItem) {
            ImageMessageItem imageItem = (ImageMessageItem) fileMessage;
            ImageParam imageParam = imageItem.getImageParam();
            // Only images send size and origin flag; every other kind sends just its local URI,
            // and video also sends its cover.
            uploadFileReq.setWidth(imageParam.getWidth());
            uploadFileReq.setHeight(imageParam.getHeight());
            uploadFileReq.setOriginPhoto(imageParam.isOrigin());
            uploadFileReq.setUri(imageParam.getUri());

        } else if (fileMessage.getMsgContentType() == 4
                && fileMessage instanceof AudioMessageItem) {
            AudioMessageItem audioItem = (AudioMessageItem) fileMessage;
            AudioParam audioParam = audioItem.getAudioParam();
            uploadFileReq.setUri(audioParam.getAudioUri());
        } else if (fileMessage.getMsgContentType() == 5
                && fileMessage instanceof VideoMessageItem) {
            VideoMessageItem videoItem = (VideoMessageItem) fileMessage;
            VideoParam videoParam = videoItem.getVideoParam();
            uploadFileReq.setUri(videoParam.getVideoUri());
            uploadFileReq.setCoverUri(videoParam.getThumbLocalUri());
        } else if (fileMessage.getMsgContentType() == 6
                && fileMessage instanceof FileMessageItem) {
            FileMessageItem fileItem = (FileMessageItem) fileMessage;
            FileParam fileParam = fileItem.getFileParam();
            uploadFileReq.setUri(fileParam.getFileUri());
        }
    }

    /**
     * 将文件消息item 转换为 上传文件的请求
     *
     * @param fileMessage 消息item
     * @return 上传文件请求
     */
    public static IMUploadFileReq transUploadFileReq(BaseFileMessageItem fileMessage) {
        // Sets exactly one of peer user and group from the receiver id, or neither for any other
        // chat type; for example, chat type 2 with receiver "g1" gives group "g1" and a null peer
        // user.
        String peerUser = null;
        String groupId = null;
        // 1: 单聊, 2: 群聊
        if (fileMessage.getChatType() == 1) {
            peerUser = fileMessage.getReceiverId();
        }
        if (fileMessage.getChatType() == 2) {
            groupId = fileMessage.getReceiverId();
        }

        // Only the sender, peer user and group come from the item here; the URI and media fields
        // are filled in by addUploadFileParams.
        IMUploadFileReq uploadReq = new IMUploadFileReq(fileMessage.getSenderId(), peerUser, groupId, null, null, 0);

        addUploadFileParams(fileMessage, uploadReq);

        return uploadReq;
    }

    /**
     * Called only for media types, so the final else handles type 2 and builds an image item.
     * Audio and video get a new parameter object holding only the duration.
     */
    private static MessageItem transformMediaMessageInfo(FileMessageInfo fileInfo) {
        BaseFileMessageItem item;
        int msgContentType = fileInfo.getMsgContentType();
        if (msgContentType == 4) {
            item = Converter.convertMessageEntityToJsonBean(fileInfo, AudioMessageItem.class);
            AudioMessageItem audioItem = (AudioMessageItem) item;
            AudioParam audioParam = new AudioParam();
            audioParam.setDuration(fileInfo.getDuration());
            audioItem.setAudioParam(audioParam);
        } else if (msgContentType == 5) {
            item = Converter.convertMessageEntityToJsonBean(fileInfo, VideoMessageItem.class);
            VideoMessageItem videoItem = (VideoMessageItem) item;
            VideoParam videoParam = new VideoParam();
            videoParam.setDuration(fileInfo.getDuration());
            videoItem.setVideoParam(videoParam);
        } else if (msgContentType == 6) {
            item = Converter.convertMessageEntityToJsonBean(fileInfo, FileMessageItem.class);
        } else {
            item = Converter.convertMessageEntityToJsonBean(fileInfo, ImageMessageItem.class);
            ImageMessageItem imageItem = (ImageMessageItem) item;
            ImageParam imageParam = new ImageParam();

            // Origin is true only when the status equals 1; any other value, including 0, marks a
            // non-original image.
            imageParam.setOrigin(fileInfo.getOriginExistStatus() == 1);
            String mediaAttribute = fileInfo.getMediaAttribute();
            // 原图的宽高以 "宽&高" 的形式保存
            if (imageParam.isOrigin() && !TextUtils.isEmpty(mediaAttribute) && mediaAttribute.contains("&")) {
                String[] size = mediaAttribute.split("&");
                imageParam.setWidth(size[0]);
                imageParam.setHeight(size[1]);
            }
            imageItem.setImageParam(imageParam);
        }

        // URL, forward URL and file name are copied for all four media kinds after the branch.
        item.setUrl(fileInfo.getMediaUrl());
        item.setForwardUrl(fileInfo.getMediaForwardUrl());
        item.setFileName(fileInfo.getMediaName());
        return item;
    }

    /**
     * 将消息实体 MessageInfo 转换为消息item
     *
     * @param messageInfo 接收的messageinfo
     * @return 返回message
     */
    public static MessageItem transformMessageInfo(MessageInfo messageInfo) {
        // Unlike the item-to-entity direction, only the type number chooses the branch, except for
        // contact cards and media, which also check the entity class.
        MessageItem messageItem;
        int msgContentType = messageInfo.getMsgContentType();
        if (msgContentType == 1) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, TextMessageItem.class);
            TextMessageItem textItem = (TextMessageItem) messageItem;
            textItem.setContent(messageInfo.getMessageContent());
            // Only text items get the reply sequence copied over.
            textItem.setReplyMsgSeq(messageInfo.getReplyMsgSeq());
        } else if (msgContentType == 3) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, ContactCardMessageItem.class);
            // A type 3 entity that is not a VCardMessageInfo still becomes a
            // ContactCardMessageItem, but without nickname or user id.
            if (messageInfo instanceof VCardMessageInfo) {
                ContactCardMessageItem contactCardMessageItem = (ContactCardMessageItem) messageItem;
                VCardMessageInfo vCardMessageInfo = (VCardMessageInfo) messageInfo;
                contactCardMessageItem.setNickName(vCardMessageInfo.getVCardNickName());
                contactCardMessageItem.setUserId(vCardMessageInfo.getVCardUserId());
            }
        } else if (msgContentType == 8) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, CustomMessageItem.class);
            CustomMessageItem textItem = (CustomMessageItem) messageItem;
            textItem.setContent(messageInfo.getMessageContent());
        } else if (msgContentType == 10) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, LinkMessageItem.class);
        } else if (msgContentType == 16) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, LocationMessageItem.class);
        } else if (isMediaMessage(msgContentType) && messageInfo instanceof FileMessageInfo) {
            messageItem = transformMediaMessageInfo((FileMessageInfo) messageInfo);
        } else if (msgContentType == 13) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, GroupInfoChangeMessage.class);
        } else if (msgContentType == 12) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, GroupMemberChangeMessage.class);
        } else if (msgContentType == 9) {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, RetractMessageItem.class);
        } else {
            messageItem = Converter.convertMessageEntityToJsonBean(messageInfo, MessageItem.class);
        }

        // 群聊消息记录所属群组
        if (messageInfo.getChatType() == 2) {
            messageItem.setBelongGroupId(messageInfo.getConversationId());
        }

        // The send status is copied for every type, including the generic fallback.
        messageItem.setSendMsgStatus(messageInfo.getSendMessageStatus());

        return messageItem;
    }

    /**
     * 将消息item挂靠 messageInfo上
     *
     * @param messageItem 待构造到MessageInfo上的messageItem
     * @return MessageInfo
     */
    public static MessageInfo transformMessageItem(MessageItem messageItem) {
        // A null item returns this empty entity, but an item that addMessageParams cannot match
        // returns null, because its result replaces the empty one.
        MessageInfo messageInfo = new MessageInfo();
        if (messageItem != null) {
            messageInfo = addMessageParams(messageItem);
            if (messageInfo != null) {
                // These six common fields overwrite whatever the converter copied, and they are
                // the only common fields on media entities.
                messageInfo.setMsgId(messageItem.getMsgId());
                messageInfo.setChatType(messageItem.getChatType());
                messageInfo.setReceiverId(messageItem.getReceiverId());
                messageInfo.setMsgContentType(messageItem.getMsgContentType());
                messageInfo.setReferTo(messageItem.getReferTo());
                messageInfo.setExtraInfo(messageItem.getExtraInfo());
            }
        }
        return messageInfo;
    }
}
