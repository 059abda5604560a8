/* Stand-in for FlexibleLayout's per-layout context (see FLEngine for the stand-in as a whole). */
package com.huawei.flexiblelayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.services.task.TaskHandler;

public class FLContext {
    public interface Scroller {
        /** Scrolls to the given adapter position; -1 is the last one. */
        void scrollToOffset(int offset, boolean smooth);
    }

    private final FLayout layout;
    private final Context context;

    public FLContext(FLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public FLayout getFLayout() {
        return layout;
    }

    public TaskHandler getTaskHandler(FLCardData data) {
        return layout == null ? null : layout.getTaskHandler(data);
    }

    public Scroller getScroller() {
        return (offset, smooth) -> {
            View view = layout == null ? null : layout.getView();
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                RecyclerView rv = (RecyclerView) view;
                int target = offset < 0 ? rv.getAdapter().getItemCount() - 1 : offset;
                if (target < 0) {
                    return;
                }
                if (smooth) {
                    rv.smoothScrollToPosition(target);
                } else {
                    rv.scrollToPosition(target);
                }
            }
        };
    }
}
