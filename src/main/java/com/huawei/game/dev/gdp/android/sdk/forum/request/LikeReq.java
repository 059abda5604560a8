/*
 * Likes or unlikes a topic or a reply. A Builder collects the data type, the target id and the
 * operation, and build() copies them into a request that has no setters for them.
 * toTransferFormBody fills the common fields at send time, then adds the three values.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtils;
import com.huawei.hms.network.base.common.FormBody;

/**
 * 点赞/取消点赞的请求类
 *
 */
public class LikeReq extends ForumCommonReq {
    private static final String METHOD = "client.jgw.forum.post.like";

    /**
     * 赞
     */
    public static final int OPR_TYPE_LIKE = 0;

    /**
     * 取消赞
     */
    public static final int OPR_TYPE_UNLIKE = 1;

    /**
     * 数据类型 0-- 主题
     */
    public static final int DATA_TYPE_TOPIC = 0;

    /**
     * 数据类型 1---回复
     */
    public static final int DATA_TYPE_REPLY = 1;

    @ParamField
    private int dataType;

    @ParamField
    private String dataId;

    @ParamField
    private int oper;

    /**
     * Private so that instances come only from Builder; changing the builder afterwards does not
     * affect a request already built.
     */
    private LikeReq(Builder builder) {
        this.dataType = builder.dataType;
        this.dataId = builder.dataId;
        this.oper = builder.oper;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getOper() {
        return oper;
    }

    @Override
    public FormBody toTransferFormBody() {
        // As in JoinVoteReq, the common fields are filled when the form is built, so each form
        // gets a new requestId.
        buildForumCommonReq();
        // The ints are sent as decimal text: OPR_TYPE_UNLIKE on DATA_TYPE_REPLY gives dataType "1"
        // and oper "1".
        return toTransferFormBody(METHOD)
                .add("dataType", StringUtils.toFormValue(String.valueOf(dataType)))
                .add("dataId", StringUtils.toFormValue(dataId))
                .add("oper", StringUtils.toFormValue(String.valueOf(oper)))
                .build();
    }

    /**
     * builder
     */
    public static final class Builder {
        /**
         * Fields left unset keep Java defaults: dataType 0 (topic), oper 0 (like) and dataId null.
         */
        private int dataType;
        private String dataId;
        private int oper;

        /**
         * 设置 点赞/取消点赞 {@link LikeReq#OPR_TYPE_LIKE} / {@link LikeReq#OPR_TYPE_UNLIKE}
         *
         * @param oper 点赞/取消点赞 类型
         * @return 此Builder对象
         */
        public Builder setOper(int oper) {
            this.oper = oper;
            return this;
        }

        /**
         * 设置 主题/回复 {@link LikeReq#DATA_TYPE_TOPIC} / {@link LikeReq#DATA_TYPE_REPLY}
         *
         * @param dataType 主题/回复 类型
         * @return 此Builder对象
         */
        public Builder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        /**
         * 设置ID
         *
         * @param dataId ID
         * @return 此Builder对象
         */
        public Builder setDataId(String dataId) {
            this.dataId = dataId;
            return this;
        }

        /**
         * 构造LikeReq
         *
         * @return {@link LikeReq} 对象
         */
        public LikeReq build() {
            return new LikeReq(this);
        }
    }
}
