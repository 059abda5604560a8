/*
 * Holds the forum state that the app shares, in one lazily created instance: the signed-in
 * ForumUser, a LinkInfo config, several page models, the app Context, paging and load flags, and
 * the recommend banner list. Each config-derived getter reads one LinkInfo field. It falls back to
 * a fixed default when the config is null or the field is empty, and for colours also when
 * Color.parseColor rejects the value. UserService reads and writes the account and context here
 * during sign-in and refresh. The model objects are created once and handed out by reference, so
 * callers change them in place.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.NamedLink;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyCardState;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.SearchState;

import java.util.ArrayList;
import java.util.List;

/**
 * This class hosts cached data used by forum.
 */
public class PgsMomentCache {
    private ForumUser account = null;

    private LinkInfo config = null;

    /**
     * Seeded with the creation time of the single instance; setStartModel may replace it later.
     */
    private NamedLink startModel = new NamedLink(System.currentTimeMillis());

    private ReplyCardState viewModel = new ReplyCardState();

    private SearchState listModel = new SearchState();

    private ReplyCard detailModel = new ReplyCard();

    private ReplyModel postModel = new ReplyModel();

    private Context context;

    /**
     * Starts at 1 and changes only through setPageIndex.
     */
    private  int pageIndex = 1;

    private boolean loaded = false;

    /**
     * Package-private; getRecommendBannerList hands out this same list object, so holders of that
     * reference see later updates.
     */
    List<RecommendBannerCardBean> recommendBannerList = new ArrayList<>();

    /**
     * Only InstanceHolder calls this, so getInstance is the one way to obtain the cache.
     */
    private PgsMomentCache() {
    }
    /**
     * Get recommentBannerList.
     * @return recommentBannerList.
     */
    public List<RecommendBannerCardBean> getRecommendBannerList() {
        return recommendBannerList;
    }

    public Context getContext() {
        return context;
    }

    /**
     * update recommend banners list.
     * @param recommentBannerList New recommend banners list.
     */
    public void updateRecommendBanners(List<RecommendBannerCardBean> recommentBannerList) {
        // The contents are replaced in place rather than the list being swapped, so a reference
        // taken earlier from getRecommendBannerList sees the new banners; a fresh list is made
        // only if the field is null.
        if (recommendBannerList == null) {
            Log2.warn("PgsMomentCache", "recommendBannerCardBeanList is null.");
            recommendBannerList = new ArrayList<>();
        }
        if (recommendBannerList.size() != 0) {
            Log2.warn("PgsMomentCache", "clear the original data and set new data.");
            recommendBannerList.clear();
        }
        recommendBannerList.addAll(recommentBannerList);
    }

    public String getTextColor() {
        // The config name is used as the text colour only if Color.parseColor accepts it; for
        // example "#FF0000" or "red" is returned as given, while "#12" throws and yields
        // "#FFFFFF".
        if (config != null && !TextUtils.isEmpty(config.getName())) {
            try {
                Color.parseColor(config.getName());
            } catch (RuntimeException ex) {
                return "#FFFFFF";
            }
            return config.getName();
        }
        return "#FFFFFF";
    }

    public String getConfigKey() {
        // Returns null, not an empty string, when there is no config or its label is empty.
        if (config != null && !TextUtils.isEmpty(config.getLabel())) {
            return config.getLabel();
        }
        return null;
    }

    public boolean isFirstPage() {
        return pageIndex == 0;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getBackgroundColor(boolean gameLabel) {
        // When gameLabel is set and a label exists, the result is fully transparent whatever the
        // url holds; otherwise the url is checked as a colour like the text colour, with "#242739"
        // as the fallback.
        if (gameLabel && config != null && !TextUtils.isEmpty(config.getLabel())) {
            return "#00000000";
        } else if (config != null && !TextUtils.isEmpty(config.getUrl())) {
            try {
                Color.parseColor(config.getUrl());
            } catch (RuntimeException ex) {
                return "#242739";
            }
            return config.getUrl();
        }
        return "#242739";
    }

    public String getVersion() {
        // The config id is returned unchecked when non-empty, else "V1".
        if (config != null && !TextUtils.isEmpty(config.getId())) {
            return config.getId();
        }
        return "V1";
    }

    public String getAppId() {
        // The config type is returned when non-empty, else the fixed string below exactly as
        // written.
        if (config != null && !TextUtils.isEmpty(config.getType())) {
            return config.getType();
        }
        return "10059090 ";
    }

    /**
     * Get the instance of class {@code PgsMomentCache}.
     *
     * @return the instance
     */
    public static PgsMomentCache getInstance() {
        // The holder class is initialised on the first call, and JVM class initialisation creates
        // INSTANCE exactly once even under concurrent calls.
        return InstanceHolder.INSTANCE;
    }

    public NamedLink getStartModel() {
        return startModel;
    }

    public ReplyCard getDetailModel() {
        return detailModel;
    }

    public ForumUser getAccount() {
        return account;
    }

    public ReplyCardState getViewModel() {
        return viewModel;
    }

    public SearchState getListModel() {
        return listModel;
    }

    public ReplyModel getPostModel() {
        return postModel;
    }

    public void setAccount(ForumUser account) {
        this.account = account;
    }

    /**
     * Check whether the user has signed in.
     */
    public boolean isSignedIn() {
        // Signed in needs only an account with a user id; isAccountReady below uses the account's
        // own completeness check instead.
        return account != null && account.hasUserId();
    }

    /**
     * return true if the pgsMoment account exists and is ready.
     */
    public boolean isAccountReady() {
        return account != null && account.isComplete();
    }

    /**
     * Check whether signed in and about to expire.
     */
    public boolean isFullyAuthorized() {
        return isSignedIn() && account.isAboutToExpire();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStartModel(NamedLink startModel) {
        this.startModel = startModel;
    }

    public void setConfig(LinkInfo config) {
        this.config = config;
    }

    /**
     * Contain a single instance of class {@code PgsMomentCache}.
     */
    private static final class InstanceHolder {
        private static final PgsMomentCache INSTANCE = new PgsMomentCache();
    }

    /**
     * Final and created with the instance, so every caller shares one TopicState.
     */
    private final com.huawei.game.dev.gdp.android.sdk.forum.page.model.TopicState topicState =
        new com.huawei.game.dev.gdp.android.sdk.forum.page.model.TopicState();

    public com.huawei.game.dev.gdp.android.sdk.forum.page.model.TopicState getTopicState() {
        return topicState;
    }

    /**
     * True when the game set no text colour, so the forum keeps its own light colours.
     */
    public boolean isDefaultStyle() {
        return config == null || TextUtils.isEmpty(config.getName());
    }

    /**
     * A tablet-sized screen (at least 600dp on its shorter side).
     */
    public boolean isLargeScreen() {
        // Returns false when no context has been set, so setContext must come first for this check
        // to take effect.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
