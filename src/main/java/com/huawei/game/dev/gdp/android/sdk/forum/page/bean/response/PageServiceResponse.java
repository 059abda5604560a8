/*
 * Immutable result of the page-config call: the private constructor copies the seven values
 * collected by the nested Builder, and getters expose them. PageServiceResUtil fills the builder
 * from the response JSON, so absent keys arrive as 0 for rtnCode and "" for the strings. A builder
 * used directly leaves unset strings null.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;

/**
 * 获取个性化页面返回bean
 */
public class PageServiceResponse extends BaseBean {
    /**
     * 请求结果码
     */
    @ParamField
    private int rtnCode;

    /**
     * 页面id
     */
    @ParamField
    private String pageId;

    /**
     * 页面背景色
     */
    @ParamField
    private String bgColor;

    /**
     * 游戏的GCAppID
     */
    @ParamField
    private String gcAppId;

    /**
     * 主题
     */
    @ParamField
    private String theme;

    /**
     * 背景图片url
     */
    @ParamField
    private String bgFileUrl;

    /**
     * 模板id
     */
    @ParamField
    private String fid;

    /**
     * Fields are assigned once here and have no setters, so a built response cannot change; a
     * different value needs a new Builder.
     */
    private PageServiceResponse(Builder builder) {
        rtnCode = builder.rtnCode;
        pageId = builder.pageId;
        bgColor = builder.bgColor;
        gcAppId = builder.gcAppId;
        theme = builder.theme;
        bgFileUrl = builder.bgFileUrl;
        fid = builder.fid;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgFileUrl() {
        return bgFileUrl;
    }

    public String getFid() {
        return fid;
    }

    public String getGcAppId() {
        return gcAppId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTheme() {
        return theme;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * 构建PageServiceResponse
     */
    public static final class Builder {
        private String bgColor;

        private String bgFileUrl;

        private String fid;

        private String gcAppId;

        private String pageId;

        private String theme;

        /**
         * Stays 0 unless setRtnCode is called. The parser also passes 0 when rtnCode is missing,
         * so a 0 alone does not show that the key was present.
         */
        private int rtnCode;

        public Builder setBgFileUrl(String bgFileUrl) {
            this.bgFileUrl = bgFileUrl;
            return this;
        }

        public Builder setFid(String fid) {
            this.fid = fid;
            return this;
        }

        public Builder setGcAppId(String gcAppId) {
            this.gcAppId = gcAppId;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setTheme(String theme) {
            this.theme = theme;
            return this;
        }

        public Builder setRtnCode(int rtnCode) {
            this.rtnCode = rtnCode;
            return this;
        }

        public Builder setBgColor(String bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Each call makes a separate response from the current builder values; later setter calls
         * do not affect responses already built.
         */
        public PageServiceResponse build() {
            return new PageServiceResponse(this);
        }
    }

}
