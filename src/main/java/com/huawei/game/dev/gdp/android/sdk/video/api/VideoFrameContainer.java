/*
 * Provides a FrameLayout that inflates its own child layout and places video views inside a
 * rounded-corner wrapper. Every constructor chains to the four-argument one, which inflates the
 * layout and looks up the background view and the wrapper, so both are set once construction
 * finishes. Callers add and remove the video view through this container rather than through the
 * wrapper directly.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.video.impl.view.VideoRoundCornerLayout;

public class VideoFrameContainer extends FrameLayout {

    private final Context context;

    private View backgroundView;
    private VideoRoundCornerLayout roundCornerWrapper;

    public VideoFrameContainer(@NonNull Context context) {
        this(context, null);
    }

    public VideoFrameContainer(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoFrameContainer(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VideoFrameContainer(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated content to the container and returns the
        // container itself, so the lookups search its new children.
        FrameLayout boxView = (FrameLayout) LayoutInflater.from(context).inflate(getLayoutId(), this);
        backgroundView = boxView.findViewById(R.id.background);
        roundCornerWrapper = boxView.findViewById(R.id.round_corner_wrapper);
    }

    private int getLayoutId() {
        return R.layout.gdp_video_frame_container;
    }

    public void addVideoView(View videoView) {
        // Null is ignored in both add and remove. A non-null view must not already have a parent,
        // as ViewGroup.addView requires.
        if (videoView == null) {
            return;
        }
        roundCornerWrapper.addView(videoView);
    }

    public void removeVideoView(View videoView) {
        if (videoView == null) {
            return;
        }
        roundCornerWrapper.removeView(videoView);
    }

    @NonNull
    public View getBackgroundView() {
        return backgroundView;
    }

    @NonNull
    public VideoRoundCornerLayout getVideoRoundCornerWrapper() {
        return roundCornerWrapper;
    }
}
