package com.huawei.hms.support.api.open.im.fullsdkadapter.base;

/**
 * 全量SDK应答: IM接口, 失败时抛IMException
 */
public class SimpleResponseIm extends SimpleResponse {
}
