/*
 * Picks the layout for the filter header shown above the sub-tabs. The base constructor calls
 * getLayoutId through initView, so the choice depends on cache state at the moment the view is
 * built.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;

/**
 * HwsubTab上面的筛选栏标题
 */
public class FilterSectionDetailSubHead extends SectionDetailSubHead {
    public FilterSectionDetailSubHead(Context context) {
        super(context);
    }

    public FilterSectionDetailSubHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSectionDetailSubHead(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first page gets its own layout; other pages choose between the age-adapted and standard
     * layouts based on the text-size mode of the cache's context.
     */
    @Override
    protected int getLayoutId() {
        if (PgsMomentCache.getInstance().isFirstPage()) {
            return R.layout.gdp_activity_pgs_moment_plate_section_detail_subhead_h;
        } else {
            if (TextSizeUtils.isAgeAdapterMode(PgsMomentCache.getInstance().getContext())) {
                return R.layout.gdp_activity_pgs_moment_ageadapter_plate_section_detail_subhead;
            } else {
                return R.layout.gdp_activity_pgs_moment_plate_section_detail_subhead;
            }
        }
    }
}
