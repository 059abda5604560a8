/* Stand-in for FlexibleLayout's image request options. */
package com.huawei.flexiblelayout.services.imageloader;

public class ImageOptions {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
