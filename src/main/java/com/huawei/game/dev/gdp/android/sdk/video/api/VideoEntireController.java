/*
 * Routes numbered video events to listeners whose video key matches. Listeners are held through
 * weak references in one list. dispatchEvent walks that list, skips cleared references and
 * listeners with a different getVideoKey, and then calls the method for the event code. The public
 * entry points here send code 3 for pause and 17 for destroy. The controller is one lazily created
 * instance.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import com.huawei.game.dev.gdp.android.sdk.support.Log2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoEntireController {

    /**
     * Cleared references remain in the list and are skipped during each dispatch.
     */
    private final ArrayList<WeakReference<WiseVideoView.VideoEventListener>> listeners = new ArrayList<>();

    public void destroyVideo(String videoId) {
        // 17 is 0x11, which dispatchEvent maps to onVideoDestroy.
        dispatchEvent(videoId, 17);
    }

    /**
     * Codes with no case, such as 4 or 11, reach the default branch and call nothing.
     */
    private void dispatchEvent(String videoId, int type) {
        Log2.warn("VideoEntireController", "videoKey = " + videoId + " type=" + type);
        Iterator<WeakReference<WiseVideoView.VideoEventListener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {

            WeakReference<WiseVideoView.VideoEventListener> videoEventListenerWeakReference = iterator.next();
            if (videoEventListenerWeakReference == null) {
                continue;
            }
            WiseVideoView.VideoEventListener listener = videoEventListenerWeakReference.get();
            if (listener == null) {
                continue;
            }

            String videoKey = listener.getVideoKey();

            // Matching is exact string equality, so a null key never matches and a null videoId
            // matches no listener.
            if (videoKey == null || !videoKey.equals(videoId)) {
                continue;
            }

            switch (type) {
                case 1:
                    listener.onVideoStart();
                    break;
                case 2:
                    listener.onVideoResume();
                    break;
                case 3:
                    listener.onVideoPause();
                    break;
                case 5:
                    listener.onVideoStop();
                    break;
                case 6:
                    listener.onVideoRelease();
                    break;
                case 0xa:
                    listener.onVideoMute();
                    break;
                case 0xc:
                    listener.onVideoUnmute();
                    break;
                case 0xd:
                    listener.onEnterFullScreen();
                    break;
                case 0xe:
                    listener.onExitFullScreen();
                    break;
                case 0xf:
                    listener.onVideoReplay();
                    break;
                case 0x10:
                    listener.onVideoComplete();
                    break;
                case 0x11:
                    listener.onVideoDestroy();
                    break;
                default:
                    break;
            }
        }
    }

    public void pauseVideo(String videoId) {
        // Code 3 reaches onVideoPause on every listener whose key equals videoId.
        dispatchEvent(videoId, 3);
    }

    private static final class InstanceHolder {
        private final static VideoEntireController instance = new VideoEntireController();
    }

    public static VideoEntireController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null is ignored. A listener registered twice gets two entries and receives each event twice.
     */
    public void registerListener(WiseVideoView.VideoEventListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(new WeakReference(listener));
    }
}
