package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * One comment of a post's comment preview ("commentList", parsed with Gson): its text, its author
 * and the user it replies to.
 */
public class CommentListBean {
    private String content;

    private User user;

    private User replyUser;

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public User getReplyUser() {
        return replyUser;
    }

    /**
     * A comment's author (as ForumUser.toJson gives a user): nickname and badges.
     */
    public static class User {
        private String nickName;

        private int verified;

        private int type;

        private int official;

        public String getName() {
            return nickName;
        }

        public int getVerified() {
            return verified;
        }

        public int getType() {
            return type;
        }

        public int getOfficial() {
            return official;
        }
    }
}
