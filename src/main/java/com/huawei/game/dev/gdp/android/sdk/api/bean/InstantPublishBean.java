package com.huawei.game.dev.gdp.android.sdk.api.bean;

/**
 * A post the game hands over for instant publishing: its text and image file paths.
 */
public class InstantPublishBean {
    private String momentContent;

    private String[] imagePaths;

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public String[] getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }
}
