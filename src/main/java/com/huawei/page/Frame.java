/*
 * A FrameLayout that hosts a loaded page: render hands the frame to a PageInstanceManager and
 * starts loading. The manager calls notifyAttachedToPage once the page view is added, and that
 * call is forwarded to the listener set with setEventListener.
 */
package com.huawei.page;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class Frame extends FrameLayout {

    public interface FrameEventListener {
        void onAttachedToPageInstance(Frame frame);
    }

    private FrameEventListener eventListener;

    void notifyAttachedToPage() {
        if (eventListener != null) {
            eventListener.onAttachedToPageInstance(this);
        }
    }

    public void render(PageInstanceManager instance) {
        instance.attachFrame(this);
        instance.startLoad();
    }

    public Frame(@NonNull Context context) {
        super(context);
    }

    public void setEventListener(FrameEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
