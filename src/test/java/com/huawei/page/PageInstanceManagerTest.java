/*
 * Checks that PageInstanceManager turns a page answer into views inside a Frame and reports the
 * outcome. Each test first registers an FLPageLoadService answer, either directly or through
 * servePage, and then calls render. render builds the manager with the network bundle loader for
 * "page-1", auto-manage on the activity, and a listener that appends "success" or the exception to
 * outcomes; it then lays the frame out. The failure cases check both the reported exception and
 * that the frame got no child view.
 */
package com.huawei.page;

import static com.huawei.page.PageTestSupport.layOut;
import static com.huawei.page.PageTestSupport.servePage;
import static com.huawei.page.PageTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.parser.FLPageBundleLoader;
import com.huawei.page.request.api.PageResponse;
import com.huawei.page.request.service.FLPageLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageInstanceManagerTest {
    private AppCompatActivity activity;

    private Frame frame;

    /**
     * Filled in callback order, so index 0 is the first outcome reported.
     */
    private final List<Object> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        frame = new Frame(activity);
        activity.setContentView(frame);
    }

    private void render() {
        frame.render(PageInstanceManager.builder(activity)
                .enableAutoManage(activity)
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, "page-1"))
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onSuccess() {
                        outcomes.add("success");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        outcomes.add(e);
                    }
                })
                .build());
        layOut(frame);
    }

    @Test
    public void showsTheLoadedPageWithItsCardsInTheFrame() throws Exception {
        servePage(activity, "{'pages':[{'data':{'cardListScope':{'dataId':'d1','layoutData':"
                + "[{'type':'tabbutton','data':[{'name':'first'},{'name':'second'}]}]}}}]}");
        // The id is set before render. The assertSame below checks that the frame is still the
        // view found under that id, not replaced.
        frame.setId(android.R.id.primary);

        render();

        assertSame(frame, activity.findViewById(android.R.id.primary));
        assertEquals(Arrays.asList("success"), outcomes);
        assertTrue(frame.getChildAt(0) instanceof PageView);
        assertEquals(Arrays.asList("first", "second"), texts(frame));
    }

    @Test
    public void aFrameCardShowsItsNestedPage() throws Exception {
        // The outer page's only child is a frame card naming pageId inner. The service below
        // answers inner for that id and outer for any other.
        PageResponse outer = PageTestSupport.pageResponse("{'pages':[{'children':[{'type':'frame','pageId':'inner'}]}]}");
        PageResponse inner = PageTestSupport.pageResponse("{'pages':[{'data':{'cardListScope':{'layoutData':"
                + "[{'type':'tabbutton','data':[{'name':'inside'}]}]}}}]}");
        FLEngine.getInstance(activity).registerService(FLPageLoadService.class,
                (ctx, request, card) -> PageTestSupport.done("inner".equals(request.getPageId()) ? inner : outer));

        render();

        // The search starts at the frame's first child, so the outer frame itself cannot match and
        // only a nested Frame counts.
        assertTrue(PageTestSupport.find(frame.getChildAt(0), Frame.class) != null);
        assertEquals(Arrays.asList("inside"), texts(frame));
    }

    @Test
    public void anEmptyPageFailsAsNotAPageView() throws Exception {
        servePage(activity, "{'pages':[]}");

        render();

        // outcomes.get(0) is cast to FLPageException, so a "success" entry at index 0 would fail
        // with ClassCastException rather than a failed assertion.
        assertEquals(7, ((FLPageException) outcomes.get(0)).getErrorCode());
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void aLoaderFailureReachesTheListener() {
        FLPageException failure = new FLPageException(5, 500, "server down");
        FLEngine.getInstance(activity).registerService(FLPageLoadService.class, (ctx, request, card) -> {
            TaskCompletionSource<PageResponse> source = new TaskCompletionSource<>();
            source.setException(failure);
            return source.getTask();
        });

        render();

        // assertSame: the listener gets the loader's own exception object, not a wrapper around
        // it.
        assertSame(failure, outcomes.get(0));
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void aFailedPageAnswerGivesItsOwnCodeToTheListenerAndTheRecord() throws Exception {
        servePage(activity, "{'ret':{'code':404,'msg':'no such page'}}");

        render();

        assertEquals(404, ((FLPageException) outcomes.get(0)).getErrorCode());
        // ShadowLog keeps android.util.Log output by tag; index 1 is the second "Records" entry,
        // which must carry the page's 404.
        assertEquals("page_load_end {errorCode=404, responseCode=0}",
                ShadowLog.getLogsForTag("Records").get(1).msg);
        assertEquals(0, frame.getChildCount());
    }
}
