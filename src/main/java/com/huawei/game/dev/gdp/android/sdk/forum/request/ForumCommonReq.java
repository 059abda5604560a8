/*
 * Base for forum requests: it holds the shared parameters, fills the ones taken from the cached
 * account and the device in buildForumCommonReq, and turns them into a form builder that each
 * subclass extends. A subclass calls buildForumCommonReq, either in its constructor or when
 * building the form, then overrides toTransferFormBody() to call toTransferFormBody(method),
 * append its own fields and build. The timestamp is fixed at construction, while requestId is
 * regenerated on each buildForumCommonReq call. Ten fields go into the form; the other fields are
 * only carried here through getters and setters.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.support.DeviceUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ForumUser;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

import java.util.TimeZone;
import java.util.UUID;

/**
 * 创建Forum tab下的CommonReq基类
 *
 */
public class ForumCommonReq extends RequestBean {
    private static final String TAG = "ForumCommonReq";

    /**
     * Set by toTransferFormBody(String) and read back by the no-argument overload, so it is null
     * until some method name has been stored.
     */
    @ParamField
    private String method;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String serviceToken;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String aglocation;

    @ParamField
    private String apsid;

    @ParamField
    private String domainId;

    @ParamField
    private String sign;

    @ParamField
    private String serviceType;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String deviceType;

    @ParamField
    private String locale;

    @ParamField
    private String runMode;

    @ParamField
    private String timeZone;

    // 中间凭证
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamName("3rdAccessToken")
    @ParamField
    private String accessToken;

    @ParamField
    private String clientVersionCode;

    @ParamField
    private String appId;

    @ParamField
    private String courseId;

    @ParamField
    private String cno;

    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private String detailId;

    /**
     * Milliseconds since the epoch as decimal text, taken once in the constructor; later calls to
     * buildForumCommonReq do not refresh it.
     */
    @ParamField
    private String ts;

    @ParamField
    private String oaid;

    @ParamField
    private String recommendSwitch;

    @ParamField
    private String requestId;

    public ForumCommonReq() {
        this.ts = String.valueOf(System.currentTimeMillis());
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * 构造论坛通用request
     */
    public void buildForumCommonReq() {
        // Each call overwrites serviceType, appId, accessToken, domainId, clientVersionCode,
        // locale, timeZone and requestId, so values set through setters before a later call are
        // replaced.
        this.serviceType = "81";

        // The account is read from PgsMomentCache at call time. Its open id becomes appId and its
        // user id becomes the access token sent as "3rdAccessToken".
        ForumUser account = PgsMomentCache.getInstance().getAccount();
        this.appId = account.getOpenId();
        this.accessToken = account.getUserId();
        this.domainId = "1";
        this.clientVersionCode = String.valueOf(130501301);
        this.locale = DeviceUtil.getLocaleTag();
        this.timeZone = TimeZone.getDefault().getID();
        // A fresh id on every call, so a request that rebuilds its common fields at send time gets
        // a new requestId each time.
        this.requestId = genRequestId();
    }

    /**
     * 生成requestId
     *
     * @return requestId
     */
    public String genRequestId() {
        // A random UUID has 36 characters including four hyphens; removing the hyphens leaves a
        // 32-character hex string.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAglocation() {
        return this.aglocation;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getApsid() {
        return this.apsid;
    }

    public String getClientVersionCode() {
        return this.clientVersionCode;
    }

    public String getCno() {
        return this.cno;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getDetailId() {
        return this.detailId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDomainId() {
        return this.domainId;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getMethod() {
        return this.method;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getRecommendSwitch() {
        return this.recommendSwitch;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getRunMode() {
        return this.runMode;
    }

    public String getServiceToken() {
        return this.serviceToken;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTs() {
        return this.ts;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApsid(String apsid) {
        this.apsid = apsid;
    }

    public void setClientVersionCode(String clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setRecommendSwitch(String recommendSwitch) {
        this.recommendSwitch = recommendSwitch;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * 生成FormBody的builder
     *
     * @param method 各方法对应的参数名
     * @return FormBody.Builder
     */
    public FormBody.Builder toTransferFormBody(String method) {
        // The method name is stored before the builder is made, so getMethod and the no-argument
        // overload see the same name.
        setMethod(method);
        // Returns an unbuilt builder so callers can append their own fields. Of the common values,
        // only the access token passes through StringUtils.toFormValue; the others are added as
        // held.
        return new FormBody.Builder()
                .add("method", method)
                .add("ts", getTs())
                .add("clientVersionCode", getClientVersionCode())
                .add("appId", getAppId())
                .add("domainId", getDomainId())
                .add("serviceType", getServiceType())
                .add("locale", getLocale())
                .add("timeZone", getTimeZone())
                .add("3rdAccessToken", StringUtils.toFormValue(getAccessToken()))
                .add("requestId", getRequestId());
    }

    /**
     * The request's form: the common fields under its method. Each request type adds its own.
     *
     * @return FormBody
     */
    public FormBody toTransferFormBody() {
        // Uses whatever method name was last stored. Each subclass in this package overrides this
        // to pass its own method constant instead.
        return toTransferFormBody(getMethod()).build();
    }
}
