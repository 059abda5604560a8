package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;

import java.util.List;

/**
 * Data of the recommend banner card. The card fills the banners from PgsMomentCache on every bind.
 */
public class RecommendBannerCardData extends FLCardData {
    private List<RecommendBannerCardBean> beans;

    public RecommendBannerCardData(String cardValue) {
        super(cardValue);
    }

    public List<RecommendBannerCardBean> getBeans() {
        return beans;
    }

    public void setBeans(List<RecommendBannerCardBean> beans) {
        this.beans = beans;
    }
}
