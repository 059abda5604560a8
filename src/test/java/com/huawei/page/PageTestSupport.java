/*
 * Helpers shared by the page tests. done wraps a value in an already-completed Task, which
 * servePage uses to answer every FLPageLoadService request with one response built by
 * pageResponse. layOut drives the main looper and a fixed 1080 by 1920 layout; texts and find walk
 * the view tree depth-first in child order.
 */
package com.huawei.page;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageResponse;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.service.FLPageLoadService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page responses served to the engine, and the views' laid-out texts. */
final class PageTestSupport {
    private PageTestSupport() {
    }

    static <T> Task<T> done(T result) {
        // The result is set before the task is handed out, so callers always get a task that is
        // already complete.
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    /** Serves the JSON as the answer to every page load; without a "ret" it is a success. */
    static void servePage(android.content.Context context, String json) throws Exception {
        PageResponse response = pageResponse(json);
        // The same response object answers every request, whatever page id it names.
        FLEngine.getInstance(context).registerService(FLPageLoadService.class, (ctx, request, card) -> done(response));
    }

    static PageResponse pageResponse(String json) throws Exception {
        CustomizePageResponse response = new CustomizePageResponse();
        response.setRtnCode(0);
        response.parseResponseJson(new JSONObject(json));
        return response;
    }

    /** Lays the view out on a phone-sized screen, running what that posts, twice over for async binds. */
    static void layOut(View view) {
        // Each pass idles the main looper before measuring, so work posted by the previous layout
        // runs first; the final idle runs what the third layout posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView is treated as a leaf and its children are not searched. Other non-group views
        // add nothing, so a tree with no TextView gives an empty list.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> cls) {
        // Pre-order: the view passed in is tested before its children, so asking a Frame for Frame
        // returns that same frame. Gives null when nothing matches.
        if (cls.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
