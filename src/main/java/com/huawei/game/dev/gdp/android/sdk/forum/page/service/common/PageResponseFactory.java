/*
 * Turns layout service HTTP bodies into page and list responses, rewriting the card data in place
 * and storing the next paging state in PgsMomentCache. parsePageResponse reads the first entry of
 * pages, styles it, handles data.cardListScope and then takes the card scope's returnCode.
 * parseListResponse handles the top-level layoutData instead. Both reach handleLayoutCards, which
 * passes the first card set's data array to four handlers, each acting only when the context is
 * its activity type. The handlers unwrap the nested list into that array, set hasMore on the
 * container and save the new offset or page for the next BaseRequest.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flrequest.api.FLRequestException;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.ListResult;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.game.dev.gdp.android.sdk.support.EventBus;
import com.huawei.game.dev.gdp.android.sdk.support.EventType;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.page.request.api.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布局服务响应对象管理
 */
public class PageResponseFactory {
    /**
     * Maps HttpException codes 1 through 4 to the same numbers and every other code to -1; code 5,
     * for example, gives -1.
     */
    public static int mapCodeToType(HttpException e) {
        switch (e.code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return -1;
        }
    }

    @NonNull
    public static CustomizePageResponse parsePageResponse(Context context, @NonNull HttpResponse httpResponse) throws FLRequestException {
        CustomizePageResponse pageResponse = new CustomizePageResponse();
        JSONObject json = parseJsonBody(httpResponse.getRawBody());
        pageResponse.parseResponseJson(json);
        pageResponse.setResponseType(Response.ResponseType.FROM_SERVER);
        parsePages(context, json, pageResponse);
        return pageResponse;
    }

    /**
     * The first entry of pageInfo is always removed. If it holds a non-empty array under key, the
     * array's items are written from index 0, each tagged with the cached keyword; hasMore becomes
     * 1 and the page counter goes up by one. If the array is empty or missing, a no-more-data
     * event is posted, hasMore becomes 0 and the counter is returned unchanged. For example, page
     * 2 with three items returns 3, and with none returns 2.
     */
    private static int appendSearchItems(String key, JSONArray pageInfo, int offset, JSONObject container) throws JSONException {
        JSONArray searchPageInfo = pageInfo.getJSONObject(0).optJSONArray(key);
        int updatedOffset;
        if (searchPageInfo == null || searchPageInfo.length() == 0) {
            pageInfo.remove(0);
            Log2.info("ResponseFactory", "get " + key + " failed from page json");
            EventBus.getInstance().post(EventType.CUSTOM_SEARCH_DATA_NO_MORE.getValue(), "");
            updatedOffset = offset;
            container.put("hasMore", 0);
        } else {
            pageInfo.remove(0);
            updatedOffset = offset + 1;
            for (int i = 0; i < searchPageInfo.length(); i++) {
                pageInfo.put(i, searchPageInfo.get(i));
                ((JSONObject) pageInfo.get(i)).put("keyword", PgsMomentCache.getInstance().getListModel().getKeyword());
            }

            container.put("hasMore", 1);
        }
        return updatedOffset;
    }

    private static void handleSearchPages(Context context, JSONObject container, JSONArray pageList) throws JSONException {
        if (!(context instanceof PgsMomentSearchActivity)) {
            return;
        }
        // The cached page counter goes in and the updated value is written back, so the next
        // search request asks for the following page.
        int newOffset = appendSearchItems("searchPageInfo", pageList, PgsMomentCache.getInstance().getListModel().getPage(), container);
        PgsMomentCache.getInstance().getListModel().setPage(newOffset);
    }

    @NonNull
    public static ListResult parseListResponse(Context context, @NonNull HttpResponse httpResponse) throws FLRequestException {
        ListResult listResult = new ListResult();
        JSONObject json = parseJsonBody(httpResponse.getRawBody());
        listResult.parseResponseJson(json);
        listResult.setResponseType(Response.ResponseType.FROM_SERVER);
        parseLayoutData(context, json);
        return listResult;
    }

    private static void handleTopicPages(Context context, JSONObject container, JSONArray cardArray, JSONArray pageList) throws JSONException {
        if (!(context instanceof PgsMomentTopicDetailActivity)) {
            return;
        }
        // The stored offset is passed as the default, so it stays unchanged when the response has
        // no postPageInfo or an empty list. The full card set array, including the rewritten data,
        // is saved as the detail model's layout data.
        String newOffset = extractNextOffset("postPageInfo", pageList, PgsMomentCache.getInstance().getDetailModel().getOffset(), container);
        PgsMomentCache.getInstance().getDetailModel().setOffset(newOffset);
        PgsMomentCache.getInstance().getDetailModel().setLayoutData(cardArray);
    }

    /**
     * Returns null when any level is missing or the code is not an integer. optString gives an
     * empty string for a missing returnCode, which fails parseInt and also yields null.
     */
    private static Integer parseReturnCode(JSONObject cardScopeJsonObj) {
        if (cardScopeJsonObj == null) {
            Log2.info("ResponseFactory", "get cardScope failed from data json");
            return null;
        }
        JSONArray data = cardScopeJsonObj.optJSONArray("data");
        if (data == null) {
            Log2.info("ResponseFactory", "get data failed from cardScope");
            return null;
        }
        JSONObject dataItem = data.optJSONObject(0);
        if (dataItem == null) {
            Log2.info("ResponseFactory", "get no data in data scope");
            return null;
        }
        String resultCode = dataItem.optString("returnCode");
        if (resultCode == null) {
            Log2.info("ResponseFactory", "get resultCode failed in data json");
            return null;
        }
        try {
            return Integer.parseInt(resultCode);
        } catch (Exception exception) {
            Log2.info("ResponseFactory", "returnCode in invaild in data json");
            return null;
        }
    }

    /**
     * Replaces any existing style on the page with a .pageBg rule that inherits width and height
     * and uses the cached background color as its default.
     */
    private static void applyPageStyle(JSONObject page) throws JSONException {
        JSONObject pageStyle = new JSONObject();
        pageStyle.put("width", "inherit");
        pageStyle.put("height", "inherit");
        JSONObject colorObj = new JSONObject();
        colorObj.put("default", PgsMomentCache.getInstance().getBackgroundColor(true));
        pageStyle.put("backgroundColor", colorObj);
        JSONObject style = new JSONObject();
        style.put(".pageBg", pageStyle);
        page.put("style", style);
    }

    /**
     * Example: for a first entry {"topicPageInfo":{"list":[a,b],"hasNext":1,"offset":"20"}}, the
     * entry is removed, a and b are written at index 0 and 1 with orderBy set to the plate view
     * model's index, hasMore becomes 1 and "20" is returned. If the object is missing or its list
     * is empty, the entry is still removed, hasMore is not written and defaultNextOffset comes
     * back. A missing offset also falls back to the default.
     */
    private static String extractNextOffset(String key, JSONArray pageInfo, String defaultNextOffset, JSONObject container) throws JSONException {
        JSONObject topicPageInfo = pageInfo.getJSONObject(0).optJSONObject(key);
        String nextOffset;
        if (topicPageInfo == null) {
            nextOffset = defaultNextOffset;
            pageInfo.remove(0);
            Log2.info("ResponseFactory", "get " + key + " failed from page json");
        } else {
            JSONArray list = topicPageInfo.optJSONArray("list");
            if (list == null || list.length() == 0) {
                pageInfo.remove(0);
                return defaultNextOffset;
            }
            pageInfo.remove(0);
            for (int i = 0; i < list.length(); i++) {
                pageInfo.put(i, list.get(i));
                ((JSONObject) pageInfo.get(i)).put("orderBy", PgsMomentCache.getInstance().getViewModel().getIndex());
            }

            // hasNext defaults to 0, so a response without it marks the list as having no more
            // items.
            container.put("hasMore", topicPageInfo.optInt("hasNext", 0));
            nextOffset = topicPageInfo.optString("offset", defaultNextOffset);
        }
        return nextOffset;
    }

    private static JSONObject parseJsonBody(String s) throws FLRequestException {
        if (TextUtils.isEmpty(s)) {
            throw new FLRequestException(5, "null response");
        } else {
            try {
                return new JSONObject(s);
            } catch (JSONException jsonException) {
                throw new FLRequestException(5, "JSONException when parsing json string. ", jsonException);
            }
        }
    }

    /**
     * Only JSONException is caught and logged here; the response built by the caller is returned
     * either way.
     */
    private static void parseLayoutData(Context context, JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            handleLayoutCards(context, json, json.optJSONArray("layoutData"));
        } catch (JSONException e) {
            Log2.debug("ResponseFactory", "parse page json failed");
        }
    }

    private static void parsePages(Context context, JSONObject json, CustomizePageResponse customizePageResponse) {
        if (json == null) {
            return;
        }
        try {
            JSONArray pages = json.optJSONArray("pages");
            if (pages == null || pages.length() == 0) {
                Log2.info("ResponseFactory", "get pages failed from page json");
                return;
            }

            // Only the first page is used, and it is styled before its data is checked, so the
            // style is applied even when the later steps return early.
            JSONObject page = pages.getJSONObject(0);
            applyPageStyle(page);
            JSONObject data = page.optJSONObject("data");
            if (data == null) {
                Log2.info("ResponseFactory", "get data failed from page json");
                return;
            }

            JSONObject cardListScope = data.optJSONObject("cardListScope");
            if (cardListScope == null) {
                Log2.info("ResponseFactory", "get cardlist failed from page json");
                return;
            }

            handleLayoutCards(context, cardListScope, cardListScope.optJSONArray("layoutData"));
            Integer returnCode = parseReturnCode(data.optJSONObject("cardScope"));
            // The rtnCode read from the response JSON is overwritten only when the card scope
            // yields a valid integer.
            if (returnCode != null) {
                customizePageResponse.setRtnCode(returnCode);
            }
        } catch (JSONException e) {
            Log2.debug("ResponseFactory", "parse page json failed");
        }
    }

    private static void handlePlatePages(Context context, JSONObject container, JSONArray pageList) throws JSONException {
        if (!(context instanceof PgsMomentPlateDetailActivity)) {
            return;
        }
        // The plate view model keeps its paging offset in topicId. BaseRequest sends it back as
        // offset and uses whether it is empty to choose reqOpts.
        String newOffset = extractNextOffset("topicPageInfo", pageList, PgsMomentCache.getInstance().getViewModel().getTopicId(), container);
        PgsMomentCache.getInstance().getViewModel().setTopicId(newOffset);
    }

    private static void handleReplyPages(Context context, JSONObject container, JSONArray cardArray, JSONArray pageList) throws JSONException {
        if (!(context instanceof PgsMomentReplyDetailActivity)) {
            return;
        }
        // Works like the topic handler, but keeps the post model's offset and layout data for
        // reply pages.
        String newOffset = extractNextOffset("commentPageInfo", pageList, PgsMomentCache.getInstance().getPostModel().getOffset(), container);
        PgsMomentCache.getInstance().getPostModel().setOffset(newOffset);
        PgsMomentCache.getInstance().getPostModel().setLayoutData(cardArray);
    }

    private static void handleLayoutCards(Context context, JSONObject container, JSONArray cardSets) throws JSONException {
        if (cardSets == null || cardSets.length() == 0) {
            Log2.info("ResponseFactory", "get layoutData failed from page json");
            return;
        }

        // Only the first card set is examined. Its data array is edited in place, so the changes
        // are also visible through cardSets and the parsed JSON.
        JSONArray cards = cardSets.getJSONObject(0).optJSONArray("data");
        if (cards == null || cards.length() == 0) {
            Log2.info("ResponseFactory", "get data failed from page json");
            return;
        }

        // The handlers run in this order on the same cards array, and each one returns at once
        // unless the context matches its activity type.
        handlePlatePages(context, container, cards);
        handleTopicPages(context, container, cardSets, cards);
        handleReplyPages(context, container, cardSets, cards);
        handleSearchPages(context, container, cards);
    }
}
