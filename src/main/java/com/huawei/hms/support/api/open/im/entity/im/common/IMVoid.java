package com.huawei.hms.support.api.open.im.entity.im.common;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

/**
 * 无返回数据
 */
public class IMVoid extends JsonBean {
}
