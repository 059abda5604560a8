/*
 * Holds the parameters of one video: its URI, a local thumbnail URI and a duration. Each field has
 * a matching getter and setter, and nothing in the class checks the values.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class VideoParam extends JsonBean {
    private String videoUri_;

    private String thumbLocalUri_;

    /**
     * Stays 0 until setDuration is called. This class does not fix the unit.
     */
    private int duration_;

    public VideoParam() {
    }

    public String getVideoUri() {
        return videoUri_;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri_ = videoUri;
    }

    public String getThumbLocalUri() {
        return thumbLocalUri_;
    }

    public void setThumbLocalUri(String thumbLocalUri) {
        this.thumbLocalUri_ = thumbLocalUri;
    }

    public int getDuration() {
        return duration_;
    }

    public void setDuration(int duration) {
        this.duration_ = duration;
    }
}
