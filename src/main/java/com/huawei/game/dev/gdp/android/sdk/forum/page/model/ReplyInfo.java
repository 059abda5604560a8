/*
 * Immutable triple of id, vote and comment count, created through Builder, whose setters each
 * store one field and whose build copies them into a new instance. ReplyModel.toQuery builds one
 * from its own values.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

public class ReplyInfo {
    private int vote;
    private String pid;
    private int comments;

    public int getComments() {
        return comments;
    }

    public int getVote() {
        return vote;
    }

    public String getPid() {
        return pid;
    }

    /**
     * The constructor is private, so Builder.build is the only way to create an instance. Fields
     * never set stay null or 0.
     */
    private ReplyInfo(Builder builder) {
        pid = builder.pid;
        vote = builder.vote;
        comments = builder.comments;
    }

    public static final class Builder {
        private int vote;
        private String pid;
        private int comments;

        public Builder setComments(int val) {
            comments = val;
            return this;
        }

        public Builder setPid(String val) {
            pid = val;
            return this;
        }

        public Builder setVote(int val) {
            vote = val;
            return this;
        }

        public ReplyInfo build() {
            return new ReplyInfo(this);
        }
    }
}
