/*
 * Turns a pushed message JSON string into a typed MessageItem and hands it to the registered
 * IMBaseCallBack. getMessageItem reads msgContentType, picks a class from the TYPES table and
 * converts the whole string with Converter. onCallBack drops the message when that conversion
 * fails or when no callback is set, so setBaseCallBack must run before messages arrive.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.chat.callback;

import com.huawei.hms.support.api.open.im.entity.im.message.AudioMessageItem;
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
import com.huawei.hms.support.api.open.im.impl.Converter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全量SDK推送的消息: JSON按消息类型转为对应的MessageItem后交给IMBaseCallBack
 */
public class IMMessageNativeCallBack {
    /**
     * Indexed by msgContentType, with 17 slots (0 to 16). Slots 0, 7, 11, 14 and 15 are null and
     * fall back to the plain MessageItem class.
     */
    private static final Class<?>[] TYPES = {null, TextMessageItem.class, ImageMessageItem.class,
        ContactCardMessageItem.class, AudioMessageItem.class, VideoMessageItem.class, FileMessageItem.class, null,
        CustomMessageItem.class, RetractMessageItem.class, LinkMessageItem.class, null, GroupMemberChangeMessage.class,
        GroupInfoChangeMessage.class, null, null, LocationMessageItem.class};

    private IMBaseCallBack baseCallBack;

    public void setBaseCallBack(IMBaseCallBack baseCallBack) {
        this.baseCallBack = baseCallBack;
    }

    @SuppressWarnings("unchecked")
    public MessageItem getMessageItem(String json) {
        try {
            // optInt yields 0 when the key is missing or not numeric, so such messages land on
            // MessageItem. For example, 2 selects ImageMessageItem, while 7, 20 or -1 select
            // MessageItem.
            int type = new JSONObject(json).optInt("msgContentType");
            Class<?> clazz = type > 0 && type < TYPES.length && TYPES[type] != null ? TYPES[type] : MessageItem.class;
            return Converter.convertStrToJsonBean(json, (Class<? extends MessageItem>) clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    public void onCallBack(String json) {
        MessageItem item = getMessageItem(json);
        // Both checks are needed: an unparsable item or a missing callback silently drops the
        // message instead of throwing.
        if (item != null && baseCallBack != null) {
            baseCallBack.onCallBack(item);
        }
    }
}
