/*
 * Renders a flexible-layout plate page holding one platesfiltercard and checks what choosing a
 * filter tab stores in the moment cache's view model. The page response is parsed from inline
 * JSON, and a page-load service is registered that returns it as an already completed task, so
 * rendering needs no network. The frame is then measured and laid out so the card builds its tab
 * widget. Clicking the second tab must store that tab's id, index or sort, and the plate id.
 */
package com.huawei.game.dev.gdp.android.sdk.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageResponse;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.service.FLPageLoadService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The plate page's filter tabs: a tab chosen by the user sets the topic category and sort the list asks for. */
@RunWith(RobolectricTestRunner.class)
public class PlatesFilterCardTest {
    @Test
    public void choosingATabAsksForItsCategoryAndSort() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppContextHolder.getInstance().setContext(activity.getApplicationContext());
        FlexibleLayoutService.getInstance().init(activity);
        CustomizePageResponse page = new CustomizePageResponse();
        // One plate, "p1", with two tabs: id 3 "All" with sort 0, and id 5 "Guides" with sort 1.
        page.parseResponseJson(new JSONObject("{'ret':{'code':0},'pages':[{'data':{'cardListScope':{'dataId':'d1',"
                + "'hasMore':0,'layoutData':[{'type':'platesfiltercard','data':[{'plateId':'p1','tabInfo':"
                + "[{'tabId':'3','tabName':'All','sortType':'0'},{'tabId':'5','tabName':'Guides','sortType':'1'}]}]}]}}}]}"));
        // The lambda replaces the page load with a task already holding the parsed page, so the
        // render completes from the looper alone.
        FLEngine.getInstance(activity).registerService(FLPageLoadService.class, (ctx, request, card) -> {
            TaskCompletionSource<PageResponse> source = new TaskCompletionSource<>();
            source.setResult(page);
            return source.getTask();
        });
        Frame frame = new Frame(activity);
        activity.setContentView(frame);
        // The "plate" bundle loader asks the registered load service, which hands back the page
        // built above.
        frame.render(PageInstanceManager.builder(activity)
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, "plate"))
                .build());
        // Three rounds of draining the looper and laying out at 1080x1920 let the posted load
        // results reach the frame and give the card real views.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            frame.layout(0, 0, 1080, 1920);
        }
        HwSubTabWidget tabs = find(frame, HwSubTabWidget.class);
        // Two tabs means both tabInfo entries of the card data were turned into tabs.
        assertEquals(2, tabs.getSubTabCount());

        // The filter is stored before the list is asked again (the list load itself is FlowListRefresher's).
        tabs.b(1).performClick();
        // 5 is the Guides tab's tabId; the 1 asserted next equals both the tab's position and its
        // sortType, so that assertion does not tell the two apart.
        assertEquals(5, PgsMomentCache.getInstance().getViewModel().getPage());
        assertEquals(1, PgsMomentCache.getInstance().getViewModel().getIndex());
        // The stored content is the card's plateId.
        assertEquals("p1", PgsMomentCache.getInstance().getViewModel().getContent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> cls) {
        // Depth-first search for the first shown view of the class; it returns null when none is
        // found or all matches are hidden.
        if (cls.isInstance(view) && view.isShown()) {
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
