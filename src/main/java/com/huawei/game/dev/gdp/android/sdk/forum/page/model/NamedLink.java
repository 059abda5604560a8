/*
 * Name and link pair, set directly through setters or through Builder. Builder's build hands its
 * fields to the private constructor, which applies them through the same setters.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

public class NamedLink {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public void setTimestamp(long timestamp) {
    }

    /**
     * Leaves name and link null until setName and setLink are called.
     */
    public NamedLink(long timestamp) {
    }

    private NamedLink(Builder builder) {
        setName(builder.name);
        setLink(builder.link);
        setTimestamp(builder.timestamp);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    public static final class Builder {
        private String name;
        private String link;
        private long timestamp;


        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public NamedLink build() {
            return new NamedLink(this);
        }
    }
}
