package com.huawei.game.dev.gdp.android.sdk.media.api;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;

import java.io.Serializable;

/**
 * One MediaStore row, filled by {@link #toBean(android.database.Cursor)}. Each field is named after
 * its column plus a trailing underscore ("_data" is read into _data_), which
 * {@link #isFiledCutUnderline()} strips when the columns are looked up.
 */
public class OriginalMediaBean extends RecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int _id_;

    private long _size_;

    private String _data_;

    private String bucket_display_name_;

    private int width_;

    private int height_;

    private String mime_type_;

    private int orientation_;

    @Override
    public boolean isFiledCutUnderline() {
        return true;
    }

    public int get_id_() {
        return _id_;
    }

    public long get_size_() {
        return _size_;
    }

    public String get_data_() {
        return _data_;
    }

    public String getBucket_display_name_() {
        return bucket_display_name_;
    }

    public int getWidth_() {
        return width_;
    }

    public void setWidth_(int width) {
        this.width_ = width;
    }

    public int getHeight_() {
        return height_;
    }

    public void setHeight_(int height) {
        this.height_ = height;
    }

    public String getMime_type_() {
        return mime_type_;
    }

    public int getOrientation_() {
        return orientation_;
    }
}
