/*
 * Immutable value holding a count, icon, name, author, description and enabled flag, built through
 * Builder. Each builder setter stores one field and returns the builder for chaining, and build
 * copies all the fields into a new instance through the private constructor. Fields never set stay
 * null, false or 0. A second set of getters reads five of the same fields under other names.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

public class ForumPlateInfo {

    private int count;
    private String icon;
    private String name;
    private String author;
    private String description;
    private boolean enabled;

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Copies the builder's fields at build time, so later calls on the same builder do not change
     * an instance already built.
     */
    private ForumPlateInfo(Builder builder) {
        name = builder.name;
        author = builder.author;
        description = builder.description;
        icon = builder.icon;
        enabled = builder.enabled;
        count = builder.count;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A builder can be reused: calling build again gives another instance with the fields set so
     * far.
     */
    public static final class Builder {
        private String name;
        private String description;
        private String icon;
        private String author;
        private boolean enabled;
        private int count;

        public Builder setCount(int val) {
            count = val;
            return this;
        }

        public Builder setAuthor(String val) {
            author = val;
            return this;
        }

        public Builder setDescription(String val) {
            description = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setIcon(String val) {
            icon = val;
            return this;
        }
        public Builder setEnabled(boolean val) {
            enabled = val;
            return this;
        }

        public ForumPlateInfo build() {
            return new ForumPlateInfo(this);
        }
    }

    // Read as a like result: name holds the id, count the opr sent, enabled the success flag,
    // description and icon the error code and message.
    public String getPid() {
        return name;
    }

    public int getOpr() {
        return count;
    }

    public boolean isSuccess() {
        return enabled;
    }

    public String getErrorCode() {
        return description;
    }

    public String getErrorMessage() {
        return icon;
    }
}
