/*
 * Turns the JSON body of the page-config response into a PageServiceResponse and, along the way,
 * rebuilds the recommended banner list held by PgsMomentCache. parseResponse reads the top-level
 * page fields and then hands the recommendPositions array to parseRecommendPositions. That method
 * converts each element into a RecommendBannerCardBean and pushes the whole list into the cache
 * before the response is built. Any JSONException is logged and makes the result null.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response;

import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析头图推荐返回
 */
public class PageServiceResUtil {
    private static final String TAG = "PageServiceResUtil";

    /**
     * 解析服务返回数据
     *
     * @param body 服务器返回结果json
     * @param <T> 解析的bean
     * @return pageServiceResponse
     */
    @Nullable
    public static <T> T parseResponse(String body) {
        try {
            JSONObject root = new JSONObject(body);
            // opt* lookups never throw for absent keys: a missing rtnCode yields 0 and each
            // missing string yields "". Only malformed JSON or a bad array element reaches the
            // catch.
            int rtnCodeVal = root.optInt("rtnCode");
            String pageIdVal = root.optString("pageId");
            String bgColorVal = root.optString("bgColor");
            String gcAppIdVal = root.optString("gcAppId");
            String themeVal = root.optString("theme");
            String bgFileUrlVal = root.optString("bgFileUrl");
            String fidVal = root.optString("fid");
            JSONArray recommendPositions = root.optJSONArray("recommendPositions");
            parseRecommendPositions(recommendPositions);
            // The cast is unchecked, so the caller's T must accept a PageServiceResponse, or the
            // ClassCastException surfaces at the call site.
            return (T) new PageServiceResponse.Builder().setRtnCode(rtnCodeVal).setPageId(pageIdVal)
                .setBgColor(bgColorVal).setGcAppId(gcAppIdVal).setTheme(themeVal).setBgFileUrl(bgFileUrlVal)
                .setFid(fidVal).build();
        } catch (JSONException e) {
            Log2.debug(TAG, "parses failed, e: " + e.toString());
            return null;
        }
    }

    public static void parseRecommendPositions(JSONArray recommendPositions) throws JSONException {
        List<RecommendBannerCardBean> recommendBanners = new ArrayList<>();
        // A null or empty array still falls through to the cache update below with an empty list,
        // so the cached banners are replaced by nothing rather than kept.
        if(recommendPositions == null || recommendPositions.length() == 0 ) {
            Log2.info(TAG, "recommendPositions is null.");
        } else {
            for (int i = 0; i < recommendPositions.length(); i++) {
                RecommendBannerCardBean pageBannerBean = new RecommendBannerCardBean();
                // getJSONObject throws when an element is not an object. The exception leaves the
                // loop before the cache update, so the cached banners stay as they were and
                // parseResponse returns null.
                JSONObject recommendPosition = recommendPositions.getJSONObject(i);
                String title = recommendPosition.optString("title");
                String tid = recommendPosition.optString("tid");
                int order = recommendPosition.optInt("order");
                String theme = recommendPosition.optString("theme");
                String bgFileUrl = recommendPosition.optString("bgFileUrl");
                String bgFileColor = recommendPosition.optString("bgFileColor");
                // optDouble gives NaN, not 0, when the key is missing, and that NaN is carried
                // through the float casts below.
                double maskAlpha = recommendPosition.optDouble("maskAlpha");
                double maskHeight = recommendPosition.optDouble("maskHeight");
                int duration = recommendPosition.optInt("duration");
                pageBannerBean.setTitle(title);
                pageBannerBean.setTid(tid);
                pageBannerBean.setOrder(order);
                pageBannerBean.setTheme(theme);
                pageBannerBean.setBgFileUrl(bgFileUrl);
                pageBannerBean.setBgFileColor(bgFileColor);
                pageBannerBean.setMaskAlpha((float) maskAlpha);
                pageBannerBean.setMaskHeight((float) maskHeight);
                pageBannerBean.setDuration(duration);
                recommendBanners.add(pageBannerBean);
            }
        }
        PgsMomentCache.getInstance().updateRecommendBanners(recommendBanners);
    }
}
