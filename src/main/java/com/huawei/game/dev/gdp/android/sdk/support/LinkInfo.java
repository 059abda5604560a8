/*
 * Holds the url, label, type, id and name of a link as read-only values filled in through the
 * nested builder. Each builder setter returns the builder so calls chain. Any field left unset
 * stays null in the built LinkInfo.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

public class LinkInfo {
    private String url;
    private String label;
    private String type;
    private String id;
    private String name;

    private LinkInfo(LinkInfoBuilder builder) {
        this.id = builder.id;
        this.url = builder.url;
        this.type = builder.type;
        this.name = builder.name;
        this.label = builder.label;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final class LinkInfoBuilder {
        private String id;
        private String url;
        private String type;
        private String name;
        private String label;

        public LinkInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public LinkInfoBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public LinkInfoBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public LinkInfoBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public LinkInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * build copies the builder's current values, so later setter calls do not change an object
         * already built, and one builder can produce several instances.
         */
        public LinkInfo build() {
            return new LinkInfo(this);
        }
    }
}
