/*
 * An image view that carries the upload data of the picture it shows, set and read by whoever
 * places it; storing the data changes nothing that is drawn.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;

/**
 * An image of the rich text editor that keeps the upload data it shows.
 */
public class DataImageView extends AppCompatImageView {
    /**
     * Null until setUploadImageData is called.
     */
    private UploadImageData uploadImageData;

    public DataImageView(Context context) {
        super(context);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadImageData getUploadImageData() {
        return uploadImageData;
    }

    public void setUploadImageData(UploadImageData uploadImageData) {
        this.uploadImageData = uploadImageData;
    }
}
