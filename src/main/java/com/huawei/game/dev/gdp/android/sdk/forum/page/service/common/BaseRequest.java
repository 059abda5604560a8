/*
 * Builds the form body for forum layout requests. buildRequestForm first calls populateFields,
 * which fills the request's fields from the config service, the device locale and PgsMomentCache.
 * It then copies those fields into a FormBody builder. The businessParam field is a JSON object
 * whose keys depend on the context's activity type: plate detail, topic detail, reply detail or
 * search, each adding its own paging values read from the cache. A context of any other type
 * contributes only the prefixed appId.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.flrequest.api.FLRequestConfigService;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyCardState;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.SearchState;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.game.dev.gdp.android.sdk.support.DeviceUtil;
import com.huawei.game.dev.gdp.android.sdk.support.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 基本请求参数对象
 */
public class BaseRequest extends RequestBean {
    /**
     * Prefixed to the account's open id to form the appId inside businessParam, so an open id of
     * "123" becomes "C123".
     */
    private static final String PREFIX_APP_ID = "C";

    /**
     * reqOpts codes for plate and topic requests. Page requests and list requests use different
     * values, and plate list requests also vary with the stored paging offset.
     */
    private static final String PLATE_REQ_OPTS_FOR_PAGE = "7";

    private static final String PLATE_REQ_OPTS_FOR_LIST_WITH_TOP = "6";

    private static final String PLATE_REQ_OPTS_FOR_LIST = "4";

    private static final String TOPIC_REQ_OPTS_FOR_PAGE = "15";

    private static final String TOPIC_REQ_OPTS_FOR_LIST = "8";

    @ParamField
    private String method;

    @ParamField
    private String appId;

    @ParamField
    private String pageSize;

    @ParamField
    private String zone;

    @ParamField
    private String locale;

    @ParamField
    private String clientVer;

    @ParamField
    private String businessParam;

    @ParamField
    @Secured(security = SecurityLevel.PRIVACY)
    private String accessToken;

    @ParamField
    private String versionCode;

    private String url;

    /**
     * The fields are filled before the builder is made, so the getters below return this call's
     * values; before any call they return null. The caller gets an unbuilt builder and can still
     * add fields before building it.
     */
    public static FormBody.Builder buildRequestForm(String str,
                                                    FLRequestConfigService configService,
                                                    Context context,
                                                    boolean isPage,
                                                    BaseRequest baseRequest) {
        baseRequest.populateFields(str, configService, context, isPage);
        return new FormBody.Builder()
                .add("method", str)
                .add("appId", baseRequest.getAppId())
                .add("pageSize", baseRequest.getPageSize())
                .add("zone", baseRequest.getZone())
                .add("locale", baseRequest.getLocale())
                .add("clientVer", baseRequest.getClientVer())
                .add("businessParam", StringUtils.toFormValue(baseRequest.getBusinessParam()))
                .add("accessToken", StringUtils.toFormValue(baseRequest.getAccessToken()))
                .add("versionCode", baseRequest.getVersionCode());
    }

    public String getClientVer() {
        return this.clientVer;
    }

    /**
     * For the search activity, sends the current page counter and keyword from the cached list
     * model. PageResponseFactory advances that page counter after each non-empty search result.
     */
    private static Map<String, String> buildSearchParams(Context context) {
        if (!(context instanceof PgsMomentSearchActivity)) {
            return new HashMap<>(0);
        }
        Map<String, String> paramsMap = new HashMap<>();
        SearchState listModel = PgsMomentCache.getInstance().getListModel();
        paramsMap.put("page", String.valueOf(listModel.getPage()));
        paramsMap.put("keyword", listModel.getKeyword());
        paramsMap.put("serviceType", "81");
        return paramsMap;
    }

    public String getBusinessParam() {
        return this.businessParam;
    }

    /**
     * The plate view model's topicId holds the paging offset. With no offset yet, as on the first
     * list request, reqOpts is "6"; once an offset has been stored it is "4".
     */
    private static String selectPlateListOpts(ReplyCardState card) {
        if (TextUtils.isEmpty(card.getTopicId())) {
            return PLATE_REQ_OPTS_FOR_LIST_WITH_TOP;
        }
        return PLATE_REQ_OPTS_FOR_LIST;
    }

    /**
     * For the topic detail activity, tid is taken from the detail model's pid, and offset is the
     * value PageResponseFactory saved from the previous response.
     */
    private static Map<String, String> buildTopicParams(Context context, boolean isPage) {
        if (!(context instanceof PgsMomentTopicDetailActivity)) {
            return new HashMap<>(0);
        }
        ReplyCard detailModel = PgsMomentCache.getInstance().getDetailModel();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("reqOpts", isPage ? TOPIC_REQ_OPTS_FOR_PAGE : TOPIC_REQ_OPTS_FOR_LIST);
        paramsMap.put("sort", String.valueOf(detailModel.getSort()));
        paramsMap.put("tid", detailModel.getPid());
        paramsMap.put("offset", detailModel.getOffset());
        paramsMap.put("requestId", generateRequestId());
        paramsMap.put("serviceType", "81");
        return paramsMap;
    }

    /**
     * For the reply detail activity, sends the post model's sort and pid and the offset saved by
     * PageResponseFactory. Unlike plate and topic requests, it adds no reqOpts or requestId.
     */
    private static Map<String, String> buildReplyParams(Context context) {
        if (!(context instanceof PgsMomentReplyDetailActivity)) {
            return new HashMap<>(0);
        }
        Map<String, String> paramsMap = new HashMap<>();
        ReplyModel postModel = PgsMomentCache.getInstance().getPostModel();
        paramsMap.put("sort", String.valueOf(postModel.getSort()));
        paramsMap.put("pid", postModel.getPid());
        paramsMap.put("offset", postModel.getOffset());
        paramsMap.put("serviceType", "81");
        return paramsMap;
    }

    /**
     * For the plate detail activity: topicCat comes from the view model's page, orderBy from its
     * index, and offset from its topicId, which PageResponseFactory.handlePlatePages replaces with
     * the server's next offset.
     */
    private static Map<String, String> buildPlateParams(Context context, boolean isPage) {
        if (!(context instanceof PgsMomentPlateDetailActivity)) {
            return new HashMap<>(0);
        }
        ReplyCardState viewModel = PgsMomentCache.getInstance().getViewModel();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("reqOpts", isPage ? PLATE_REQ_OPTS_FOR_PAGE : selectPlateListOpts(viewModel));
        paramsMap.put("topicCat", String.valueOf(viewModel.getPage()));
        paramsMap.put("orderBy", String.valueOf(viewModel.getIndex()));
        paramsMap.put("offset", String.valueOf(viewModel.getTopicId()));
        paramsMap.put("requestId", generateRequestId());
        paramsMap.put("serviceType", "81");
        return paramsMap;
    }

    private void populateFields(String str, FLRequestConfigService configService, Context context, boolean isPage) {
        Map<String, String> params = new HashMap<>();
        // appId is put first and the activity maps are merged after it. With putAll, a key present
        // in more than one map keeps the value from the last map merged.
        params.put("appId", PREFIX_APP_ID + PgsMomentCache.getInstance().getAccount().getOpenId());
        params.putAll(buildPlateParams(context, isPage));
        params.putAll(buildTopicParams(context, isPage));
        params.putAll(buildReplyParams(context));
        params.putAll(buildSearchParams(context));
        this.method = str;
        // The top-level appId comes from PgsMomentCache.getAppId, unlike the prefixed open id
        // inside businessParam.
        this.appId = PgsMomentCache.getInstance().getAppId();
        this.pageSize = String.valueOf(configService.getPageSize());
        this.zone = configService.getServiceCountry();
        this.locale = DeviceUtil.getLocaleTag();
        this.clientVer = configService.getClientVersion();
        // The merged map is serialised to JSON. For search, for example:
        // {"appId":"C123","page":"2","keyword":"abc","serviceType":"81"}, with the key order set
        // by the HashMap.
        this.businessParam = JsonUtils.toJson(params);
        // The account's user id is sent as accessToken, a field marked with the PRIVACY security
        // level.
        this.accessToken = PgsMomentCache.getInstance().getAccount().getUserId();
        this.versionCode = String.valueOf(130501301);
        this.url = configService.getServerUrl();
    }

    /**
     * A fresh random UUID with its hyphens removed, leaving 32 hex characters, so each plate or
     * topic request carries a distinct id.
     */
    private static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getZone() {
        return this.zone;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getMethod() {
        return this.method;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
