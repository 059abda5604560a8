/*
 * Factory that picks a video card controller by numeric type and always creates an ExoMediaPlayer,
 * whatever type string is given.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.video.impl.DetailVideoCardController;
import com.huawei.game.dev.gdp.android.sdk.video.impl.FeedVideoCardController;
import com.huawei.game.dev.gdp.android.sdk.video.impl.WiseVideoCardController;

public class VideoComponentFactory extends ComponentFactory {
    @Override
    public PlaybackController createCard(Context context, int videoType) {
        // Type 4 gives the feed controller and 5 the detail controller. Every other value,
        // including 0 or negative ones, gives WiseVideoCardController.
        if (videoType != 4) {
            if (videoType != 5) {
                return new WiseVideoCardController(context);
            }
            return new DetailVideoCardController(context);
        }
        return new FeedVideoCardController(context);
    }

    @Override
    public MediaPlayerBase createPlayer(Context context, String videoType) {
        return new ExoMediaPlayer(context, videoType);
    }

    public static VideoComponentFactory create() {
        return new VideoComponentFactory();
    }
}
