package com.huawei.game.common.https.response;

/**
 * Answer to client.gmme.event.notify.
 */
public class EventNotifyResponse extends BaseResponse {
}
