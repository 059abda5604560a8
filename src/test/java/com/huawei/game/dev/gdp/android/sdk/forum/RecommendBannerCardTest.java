/*
 * Renders a flexible-layout plate page holding one recommendBannerCard and checks the banners it
 * shows. showPlatePage parses the page config that carries the banner list and marks the moment
 * cache loaded. It then serves a one-card page through a registered page-load service and lays the
 * frame out. The tests cover auto-play timing and the topic a tap opens, a background colour with
 * an alpha channel, and a config with no banners leaving no visible pager. The visible pager's
 * content description is used to read which banner is shown.
 */
package com.huawei.game.dev.gdp.android.sdk.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.PageServiceResUtil;
import com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner.PgsBannerViewPager;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageResponse;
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

import java.time.Duration;

/** The plate page's recommend banner: banners from the page config, auto-play, a tap opens the topic. */
@RunWith(RobolectricTestRunner.class)
public class RecommendBannerCardTest {
    /**
     * Banner template filled with a title and a tid; each banner has a duration of 2000 ms and a
     * background file that does not exist.
     */
    private static final String BANNER = "{'title':'%s','tid':'%s','bgFileUrl':'file:///none.png',"
            + "'bgFileColor':'#1A2B3C','maskAlpha':0.5,'maskHeight':0.3,'duration':2000}";

    /**
     * Kept so a test can read which activity the banner tap started.
     */
    private AppCompatActivity activity;

    private Frame showPlatePage(String pageConfig) throws Exception {
        // The banners come from this page config, not from the card data, which is a single empty
        // object.
        PageServiceResUtil.parseResponse(pageConfig);
        PgsMomentCache.getInstance().setLoaded(true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FlexibleLayoutService.getInstance().init(activity);
        FLEngine engine = FLEngine.getInstance(activity);
        CustomizePageResponse page = new CustomizePageResponse();
        page.parseResponseJson(new JSONObject("{'ret':{'code':0},'pages':[{'data':{'cardListScope':{'dataId':'d1',"
                + "'hasMore':0,'layoutData':[{'type':'recommendBannerCard','data':[{}]}]}}}]}"));
        // Serves the parsed page as an already completed task, so the render needs only the
        // looper.
        engine.registerService(FLPageLoadService.class, (ctx, request, card) -> {
            TaskCompletionSource<PageResponse> source = new TaskCompletionSource<>();
            source.setResult(page);
            return source.getTask();
        });
        Frame frame = new Frame(activity);
        activity.setContentView(frame);
        frame.render(PageInstanceManager.builder(activity)
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, "plate"))
                .build());
        // Three rounds of draining the looper and laying out at 1080x1920 let the card bind and
        // the pager get its size.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            frame.layout(0, 0, 1080, 1920);
        }
        return frame;
    }

    @Test
    public void bannersPlayInTurnAndATapOpensTheShownTopic() throws Exception {
        Frame frame = showPlatePage("{'rtnCode':0,'recommendPositions':[" + String.format(BANNER, "First", "11")
                + "," + String.format(BANNER, "Second", "22") + "]}");
        PgsBannerViewPager pager = find(frame, PgsBannerViewPager.class);
        assertNotNull(pager);
        assertEquals("First", pager.getContentDescription());

        // Auto-play starts a second after binding and moves on after the banner's duration.
        for (int i = 0; i < 32; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Second", pager.getContentDescription());

        // The page change slides for 800 ms; a frame after that ends it.
        for (int i = 0; i < 9; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Lets the pager finish its pending scroll, so it rests on the second page before the tap.
        pager.computeScroll();
        int[] at = new int[2];
        // The pager's position on screen supplies the raw coordinates the click is computed from.
        pager.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Screen coordinates, as the pager's click reads them, offset into the pager's own.
            MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0);
            // Shifts the event into the pager's own coordinates while its raw screen position
            // stays at the offset point.
            event.offsetLocation(-at[0], -at[1]);
            pager.dispatchTouchEvent(event);
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PgsMomentTopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        // "22" is the tid of the second banner, the one shown after auto-play, not the first
        // banner's "11".
        assertEquals("22", opened.getSerializableExtra("tid"));
    }

    @Test
    public void aBannerColourCarryingAlphaStillShowsTheBanner() throws Exception {
        // An eight-digit ARGB colour, "#801A2B3C", replaces the six-digit one; the banner must
        // still show.
        Frame frame = showPlatePage("{'rtnCode':0,'recommendPositions':["
                + String.format(BANNER, "First", "11").replace("#1A2B3C", "#801A2B3C") + "]}");
        PgsBannerViewPager pager = find(frame, PgsBannerViewPager.class);
        assertNotNull(pager);
        assertEquals("First", pager.getContentDescription());
    }

    @Test
    public void aPageConfigWithoutBannersHidesTheCard() throws Exception {
        // Without recommendPositions no shown pager is found: it is either absent or hidden.
        Frame frame = showPlatePage("{'rtnCode':0}");
        assertNull(find(frame, PgsBannerViewPager.class));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> cls) {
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
