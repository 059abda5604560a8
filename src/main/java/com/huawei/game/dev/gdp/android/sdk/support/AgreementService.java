/*
 * Runs the user agreement check and signing for the logged-in account held in PgsMomentCache.
 * refreshAgreementStatus sends a blocking query for agreement types 107 and 10002 and stores
 * whether signing is needed in the account's needSignAgreement flag. promptSignIfNeeded reads that
 * flag and shows a confirm dialog. Confirming sends an asynchronous sign request for the same two
 * types, and only a success response clears the flag; declining or cancelling finishes the
 * caller's activity. Both requests post JSON to ForumUrls.SERVER_URL with the shared openId,
 * sessionId and SDK version headers. The service is one lazily created instance reached through
 * getInstance.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.QueryCondition;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignCondition;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.SignInfo;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request.QueryAgreementRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.request.SignAgreementRequest;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response.QueryAgreementResponse;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.bean.response.SignAgreementResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.http.RequestBean;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 处理用户协议查询、签署流程
 */
public class AgreementService {

    private static final String TAG = "AgreementService";

    /**
     * Builds one query entry for the given type, using the device country and a version fixed at
     * 0. buildQueryRequest calls it once for each required type.
     */
    private QueryCondition buildQueryCondition(int agreementType) {
        QueryCondition.Builder builder = new QueryCondition.Builder();
        builder.setAgreementType(agreementType);
        return builder.setCountry(DeviceUtil.getCountry()).setVersion(0L).setBranchId("").build();
    }

    /**
     * Sign entries also carry the device language and have agree set to true, so every sign
     * request built by this class records acceptance. Version and branch id match the query
     * entries.
     */
    private SignCondition buildSignCondition(int agreementType) {
        SignCondition.Builder builder = new SignCondition.Builder();
        builder.setAgreementType(agreementType);
        builder.setCountry(DeviceUtil.getCountry());
        builder.setLanguage(DeviceUtil.getLanguage());
        builder.setAgree(true);
        builder.setVersion(0L);
        builder.setBranchId("");
        return builder.build();
    }

    /**
     * Serializes the bean with toJson into an application/json POST body sent to
     * ForumUrls.SERVER_URL; cls tells the executor which type to parse the response into. The
     * declared IllegalAccessException reaches the callers: queryAgreement turns it into null and
     * sendSignRequest turns it into onFailure.
     */
    private <T> HttpRequest buildRequest(Context context, Map<String, String> headers, RequestBean requestBean, Class<T> cls) throws IllegalAccessException {
        return new HttpRequest.HttpRequestBuilder().setContext(context).setUrl(ForumUrls.SERVER_URL).setMethod("POST").setHeaders(headers).setBody(RequestBodyProviders.create(MediaType.get("application/json"), requestBean.toJson())).setResponseClass(cls).build();
    }

    /**
     * 同步调用查询用户签署协议的情况
     *
     * @param queryAgreementRequest 请求参数
     */
    public QueryAgreementResponse queryAgreement(Context context, QueryAgreementRequest queryAgreementRequest) {
        // Headers are read from the cached account before the try, so this expects getAccount to
        // return an account.
        Map<String, String> headers = buildCommonParams();
        HttpResponse httpResponse;
        // Any exception from logging, building or executing the request is logged and turned into
        // null, so callers see either a response or null.
        try {
            HttpExecutor.logRequest(queryAgreementRequest, queryAgreementRequest.getMethod(), ForumUrls.SERVER_URL);
            httpResponse = executeRequest(context, headers, queryAgreementRequest, QueryAgreementResponse.class);
        } catch (Exception e) {
            Log2.debug(TAG, "query agreement failed, error: " + e.getMessage());
            return null;
        }

        // A missing body and a nonzero rtnCode are both reported as null, so null covers every
        // failure and any returned response has rtnCode 0.
        if (httpResponse.getData() == null) {
            Log2.debug(TAG, "query agreement error: no body");
            return null;
        } else if (((QueryAgreementResponse) httpResponse.getData()).getRtnCode() != 0) {
            Log2.debug(TAG, "query agreement inner error: " + ((QueryAgreementResponse) httpResponse.getData()).getRtnCode());
            return null;
        } else {
            return (QueryAgreementResponse) httpResponse.getData();
        }
    }

    /**
     * Returns a new mutable map on each call, which lets sendSignRequest add requestId without
     * touching other requests. The account's openId travels under the appId header, and the fixed
     * code 130501301 is sent as a string.
     */
    private Map<String, String> buildCommonParams() {
        String appId = PgsMomentCache.getInstance().getAccount().getOpenId();
        String sessionId = PgsMomentCache.getInstance().getAccount().getSessionId();
        String sdkVersion = String.valueOf(130501301);
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkVersionCode", sdkVersion);
        headers.put("appId", appId);
        headers.put("sessionId", sessionId);
        return headers;
    }

    /**
     * Runs the request through HttpExecutor.executeSync, the synchronous path used by
     * queryAgreement, unlike the submit call in sendSignRequest. HttpException and
     * IllegalAccessException propagate unchanged.
     */
    public <T> HttpResponse<T> executeRequest(Context context, Map<String, String> headers, RequestBean requestBean, Class<T> cls) throws HttpException, IllegalAccessException {
        return HttpExecutor.executeSync(buildRequest(context, headers, requestBean, cls));
    }

    /**
     * Reached from the positive button of the sign dialog. Success clears needSignAgreement so
     * promptSignIfNeeded stops showing the dialog. Failure only logs, which leaves the flag set so
     * the next prompt asks again.
     */
    private void startAgreementSigning(Context context) {
        sendSignRequest(context, buildSignRequest(), new AgreementCallback() {
            @Override
            public void onFailure() {
                Log2.debug(AgreementService.TAG, "Sign agreement failed");
            }

            @Override
            public void onSuccess() {
                PgsMomentCache.getInstance().getAccount().setNeedSignAgreement(false);
            }
        });
    }

    /**
     * 生成RequestId
     */
    public String generateRequestId() {
        // A random UUID with its hyphens removed gives 32 hex characters, which is sent as the
        // requestId header of a sign request.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 查询并刷新当前的协议签署状态
     */
    public void refreshAgreementStatus(Context context) {
        // Without a ready account nothing is queried, and the stored flag keeps its previous
        // value.
        if (!PgsMomentCache.getInstance().isAccountReady()) {
            Log2.info(TAG, "user not logged in when query agreement");
        } else {
            QueryAgreementResponse queryAgreementResponse = queryAgreement(context, buildQueryRequest());
            // A failed query (null) also leaves the flag unchanged rather than forcing it to true
            // or false.
            if (queryAgreementResponse != null) {
                PgsMomentCache.getInstance().getAccount().setNeedSignAgreement(needsSigning(queryAgreementResponse));
            } else {
                Log2.debug(TAG, "Query agreement service failed");
            }
        }
    }

    /**
     * 显示签署协议对话框
     */
    public void showSignDialog(Context context, Activity activity) {
        // The dialog is built with the given context, while both listeners finish the separate
        // activity argument.
        BaseDialog confirmDialog = new ConfirmDialogBase("AgreementDialog", R.string.gdp_agreement_sign_content, context);
        confirmDialog.setButtonListener(new ActivityDialogListener() {
            @Override
            public void onDialogButtonClick(Activity dialogActivity, DialogInterface dialogInterface, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE. Confirming starts the asynchronous sign
                // request and leaves the activity open; any other button finishes the activity.
                if (-1 == which) {
                    AgreementService.this.startAgreementSigning(context);
                } else {
                    activity.finish();
                }
            }
        });
        // Cancelling the dialog is treated like declining and also finishes the activity.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * 检查是否需要弹出签署协议对话框
     */
    public void promptSignIfNeeded(Context context, Activity activity) {
        // Reads only the cached flag set by refreshAgreementStatus or startAgreementSigning and
        // sends no request itself, so the prompt reflects the server only after an earlier
        // refresh.
        if (isSigningRequired()) {
            showSignDialog(context, activity);
        }
    }

    /**
     * 发起签署协议的请求
     *
     * @param signAgreementRequest 签署请求参数
     */
    public void sendSignRequest(Context context, SignAgreementRequest signAgreementRequest, final AgreementCallback agreementCallback) {
        // Without a session id the callback fails at once, and no request is built or sent.
        if (!PgsMomentCache.getInstance().getAccount().hasSessionId()) {
            Log2.debug(TAG, "sessionId is null or empty,please check login");
            agreementCallback.onFailure();
            return;
        }

        Map<String, String> headers = buildCommonParams();
        // Only sign requests carry requestId, and each call gets a new one, so a repeated signing
        // attempt is sent with a different id.
        headers.put("requestId", generateRequestId());

        HttpRequest request = null;
        try {
            request = buildRequest(context, headers, signAgreementRequest, SignAgreementResponse.class);
        } catch (IllegalAccessException e) {
            Log2.debug(TAG, "sign agreement failed, request is null, error: " + e.getMessage());
            agreementCallback.onFailure();
            return;
        }
        HttpExecutor.logRequest(signAgreementRequest, signAgreementRequest.getMethod(), ForumUrls.SERVER_URL);

        // The request is submitted asynchronously, so this method returns before either listener
        // runs. The success and failure paths each end in a call on agreementCallback.
        HttpExecutor.submit(request).
                addOnSuccessListener(httpResponse -> handleSignResponse(agreementCallback, httpResponse)).
                addOnFailureListener(e -> handleSignError(agreementCallback, e));
    }

    /**
     * Success requires a parsed body with rtnCode 0. A missing body or any other code calls
     * onFailure, matching the checks in queryAgreement.
     */
    private static void handleSignResponse(AgreementCallback agreementCallback, HttpResponse httpResponse) {
        SignAgreementResponse signAgreementResponse = (SignAgreementResponse) httpResponse.getData();
        if (signAgreementResponse == null) {
            Log2.debug(TAG, "sign agreement error: no body");
            agreementCallback.onFailure();
        } else if (signAgreementResponse.getRtnCode() != 0) {
            Log2.debug(TAG, "sign agreement inner error: " + signAgreementResponse.getRtnCode());
            agreementCallback.onFailure();
        } else {
            agreementCallback.onSuccess();
        }
    }

    /**
     * The exception is dropped without logging, so the callback learns only that signing failed.
     */
    private static void handleSignError(AgreementCallback agreementCallback, Exception exc) {
        agreementCallback.onFailure();
    }

    /**
     * 是否需要签署
     *
     * @param queryAgreementResponse 协议查询结果
     */
    private boolean needsSigning(QueryAgreementResponse queryAgreementResponse) {
        // Returns true as soon as any entry has needSign set. Otherwise every required type must
        // appear among the returned entries. For a list holding only type 107 with needSign false,
        // 10002 is missing and the result is true; with both types present and neither needing a
        // signature, the result is false. The list must be non-null because the loop iterates it
        // directly.
        List<SignInfo> signInfos = queryAgreementResponse.getSignInfoList();
        List<Integer> signedTypes = new ArrayList<>();
        List<Integer> requiredTypes = new ArrayList<>();
        requiredTypes.add(107);
        requiredTypes.add(10002);
        for (SignInfo signInfo : signInfos) {
            signedTypes.add(signInfo.getAgreementType());
            if (signInfo.isNeedSign()) {
                return true;
            }

        }
        if (signedTypes.containsAll(requiredTypes)) {
            return false;
        }
        return true;
    }

    /**
     * Queries the same two types, in the same order, that needsSigning requires and
     * buildSignRequest signs.
     */
    private QueryAgreementRequest buildQueryRequest() {
        QueryCondition queryCondition = buildQueryCondition(107);
        QueryCondition otherQueryCondition = buildQueryCondition(10002);
        List<QueryCondition> conditions = new ArrayList<>();
        conditions.add(queryCondition);
        conditions.add(otherQueryCondition);
        QueryAgreementRequest.Builder builder = new QueryAgreementRequest.Builder();
        builder.setMethod("client.gdps.agreement.get");
        builder.setConditions(conditions);
        return builder.build();
    }

    /**
     * Signs both types in a single request, so the server receives acceptance for 107 and 10002
     * together.
     */
    private SignAgreementRequest buildSignRequest() {
        SignCondition signCondition = buildSignCondition(107);
        SignCondition otherSignCondition = buildSignCondition(10002);
        List<SignCondition> conditions = new ArrayList<>();
        conditions.add(signCondition);
        conditions.add(otherSignCondition);
        SignAgreementRequest.Builder builder = new SignAgreementRequest.Builder();
        builder.setMethod("client.gdps.agreement.sign");
        builder.setConditions(conditions);
        return builder.build();
    }

    /**
     * Returns false when the account is not ready, even if an earlier flag says signing is needed,
     * so no dialog appears before login.
     */
    private boolean isSigningRequired() {
        if (!PgsMomentCache.getInstance().isAccountReady()) {
            Log2.info(TAG, "user not logged in");
            return false;
        }
        return PgsMomentCache.getInstance().getAccount().isNeedSignAgreement();
    }

    // 内部类，用于保存AgreementService单例
    private static final class InstanceHolder{
        /**
         * Created the first time InstanceHolder is touched, which is the first getInstance call;
         * class initialization runs this once.
         */
        private  static final AgreementService instance = new AgreementService();
    }

    public static AgreementService getInstance() {
        return InstanceHolder.instance;
    }

    // 实例化AgreementService
    private AgreementService() {
    }

}
