/* Stand-in for the maker's FlexibleLayout request library (com.huawei.flrequest): request settings, implemented by the project. */
package com.huawei.flrequest.api;

import com.huawei.flrequest.impl.bean.RequestBean;

import java.util.Map;

public interface FLRequestConfigService {
    String getServerUrl();

    String getAppId();

    String getClientVersion();

    String getServiceCountry();

    Map<String, String> getRequestHeader();

    int getPageSize();

    long getCacheExpireTime();

    Map<String, String> getDeviceInfo();

    String getCustomParam(RequestBean bean);
}
