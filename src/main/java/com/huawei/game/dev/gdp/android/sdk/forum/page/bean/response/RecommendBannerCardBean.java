/*
 * Holds one recommended banner entry, filled field by field through setters by PageServiceResUtil
 * and read back through getters. Only getDuration transforms its value; every other getter returns
 * the stored field unchanged.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 头图推荐卡片数据
 */
public class RecommendBannerCardBean extends BaseBean {
    /**
     * Substituted by getDuration when the stored duration is 0, which includes entries whose JSON
     * lacked the duration key.
     */
    private static final int DEFAULT_AUTOSCROLL_DURATION = 3000;

    /**
     * 刷图滚动文字标题
     */
    @ParamField
    private String title;

    /**
     * 帖子id/推荐位id
     */
    @ParamField
    private String tid;

    /**
     * 排序
     */
    @ParamField
    private int order;

    /**
     * 主题
     */
    @ParamField
    private String theme;

    /**
     * 刷图滚动图片链接
     */
    @ParamField
    private String bgFileUrl;

    /**
     * 刷图滚动图片颜色
     */
    @ParamField
    private String bgFileColor;

    /**
     * 刷图滚动时遮罩的浓重
     */
    @ParamField
    private float maskAlpha;

    /**
     * 刷图滚动时遮罩的高度
     */
    @ParamField
    private float maskHeight;

    /**
     * 刷图滚动间隔时间
     */
    @ParamField
    private int duration;

    public String getBgFileColor() {
        return bgFileColor;
    }

    public String getBgFileUrl() {
        return bgFileUrl;
    }

    /**
     * 获取转动时间
     *
     * @return 转动时间，为0时返回默认转动时间
     */
    public int getDuration() {
        // For example, a stored 0 returns 3000 and a stored 5000 returns 5000; any other non-zero
        // value, including a negative one, passes through unchanged.
        return duration == 0 ? DEFAULT_AUTOSCROLL_DURATION : duration;
    }

    /**
     * May be NaN when the banner came from JSON without maskAlpha, since the parser casts the NaN
     * from optDouble to float; the same holds for getMaskHeight.
     */
    public float getMaskAlpha() {
        return maskAlpha;
    }

    public float getMaskHeight() {
        return maskHeight;
    }

    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    public void setMaskHeight(float maskHeight) {
        this.maskHeight = maskHeight;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setBgFileColor(String bgFileColor) {
        this.bgFileColor = bgFileColor;
    }

    public void setBgFileUrl(String bgFileUrl) {
        this.bgFileUrl = bgFileUrl;
    }

    public String getTheme() {
        return theme;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }
}
