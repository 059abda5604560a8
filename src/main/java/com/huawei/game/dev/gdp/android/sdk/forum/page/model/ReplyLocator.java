package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

/**
 * Read-only id, index and count triple. ReplyCard.toLocator fills index with the like state (1
 * liked, 0 not liked) and count with the reply count.
 */
public class ReplyLocator {
    /**
     * 回复的Id
     */
    private String pid;

    /**
     * 索引
     */
    private int index;

    /**
     * 数量
     */
    private int count;

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public String getPid() {
        return pid;
    }

    private ReplyLocator(ReplyLocator.Builder builder) {
        pid = builder.pid;
        index = builder.index;
        count = builder.count;
    }

    public static final class Builder {
        private String pid;
        private int index;
        private int count;

        public ReplyLocator.Builder setIndex(int val) {
            index = val;
            return this;
        }

        public ReplyLocator.Builder setPid(String val) {
            pid = val;
            return this;
        }

        public ReplyLocator.Builder setCount(int val) {
            count = val;
            return this;
        }

        public ReplyLocator build() {
            return new ReplyLocator(this);
        }
    }
}
