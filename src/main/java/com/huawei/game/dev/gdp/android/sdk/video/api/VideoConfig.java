/*
 * Holds the playback options for one video and is filled through its Builder. The constructor
 * copies the builder's id, URLs and flags into private fields that expose only getters, so a built
 * config cannot be changed through this class. The Builder has setters only for videoId, videoUrl,
 * coverUrl, autoPlay and showBackground. As a result, showControls, loop, fullScreen and muted in
 * a built config keep their default of false.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import android.view.View;

/**
 * 视频配置项的配置
 *
 */
public class VideoConfig {

    // 视频ID
    private String videoId;
    // 视频URL
    private String videoUrl;
    // 封面URL
    private String coverUrl;
    // 是否显示控制面板
    private boolean showControls = false;
    // 是否自动播放
    private boolean autoPlay;
    // 是否循环播放
    private boolean loop;
    // 是否全屏播放
    private boolean fullScreen;
    // 是否显示背景图
    private boolean showBackground;
    // 是否静音，默认有声音
    private boolean muted = false;

    /**
     * Copies the builder's values when the config is constructed, so changing the builder
     * afterwards does not alter this config. build() passes the builder itself here.
     */
    public VideoConfig(Builder builder) {
        this.videoId = builder.videoId;
        this.videoUrl = builder.videoUrl;
        this.coverUrl = builder.coverUrl;
        String title = builder.title;
        this.autoPlay = builder.autoPlay;
        boolean preload = builder.preload;
        this.loop = builder.loop;
        boolean showTitle = builder.showTitle;
        this.fullScreen = builder.fullScreen;
        this.showControls = builder.showControls;
        View backgroundView = builder.backgroundView;
        this.showBackground = builder.showBackground;
        this.muted = builder.muted;
        String subtitleUrl = builder.subtitleUrl;
        String resolution = builder.resolution;
        String quality = builder.quality;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Each setter returns the same builder so calls can be chained. build() may be called
     * repeatedly, and each call produces a separate config from the current values.
     */
    public static final class Builder {
        private String videoId;
        private String videoUrl;
        private String coverUrl;
        // 是否显示控制面板，默认不显示
        private boolean showControls = false;
        private String title;
        private boolean autoPlay;
        // 是否循环播放
        private boolean loop;
        private boolean preload = false;
        private boolean showTitle;
        private boolean fullScreen;
        private View backgroundView;
        private boolean showBackground;
        // 是否静音，默认有声音
        private boolean muted = false;
        private String subtitleUrl;
        private String resolution;
        private String quality;

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setShowBackground(boolean showBackground) {
            this.showBackground = showBackground;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
