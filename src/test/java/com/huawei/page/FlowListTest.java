/*
 * Checks how a flow list pages through its data once its end shows on screen. Each test serves a
 * first page whose cardListScope has hasMore 1 and registers an FLListLoadService that logs each
 * request as dataId#pageNum. It then renders through render and asserts on the laid-out texts and
 * on that log. The next page comes from nextPage, whose hasMore is false, so the list should ask
 * for no page after it. The third test also registers an FLFlowListService to reach the FlowList,
 * refreshes it, and only then completes the pending old page.
 */
package com.huawei.page;

import static com.huawei.page.PageTestSupport.done;
import static com.huawei.page.PageTestSupport.layOut;
import static com.huawei.page.PageTestSupport.servePage;
import static com.huawei.page.PageTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;
import com.huawei.page.flowlist.service.FLFlowListService;
import com.huawei.page.parser.FLPageBundleLoader;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.service.FLListLoadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowListTest {
    /** A list footer that asks its page again when tapped: the user's retry. */
    public static class RetryCard extends FLCard<FLCardData> {
        @Override
        protected View build(FLContext context, ViewGroup parent) {
            TextView view = new TextView(context.getContext());
            view.setText("retry");
            return view;
        }

        @Override
        protected void setData(FLContext context, FLDataGroup group, FLCardData data) {
            // Runs on each bind: a click asks the task handler of this card's data to repeat its
            // request. The second test expects that to re-send a failed page, and to send nothing
            // once that page has come.
            getRootView().setOnClickListener(v -> context.getTaskHandler(data).repeat());
        }
    }

    /**
     * Builds a successful server answer holding one tabbutton card with the given name. The name
     * is pasted into the JSON text unescaped, so a name holding a quote breaks the parse and
     * surfaces as IllegalStateException.
     */
    private static ListResponse nextPage(String name) {
        return new ListResponse() {
            @Override
            public JSONArray getLayoutData() {
                try {
                    return new JSONArray("[{'type':'tabbutton','data':[{'name':'" + name + "'}]}]");
                } catch (org.json.JSONException e) {
                    // getLayoutData declares no checked exception, so the JSONException is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public boolean hasMore() {
                // False ends paging, which keeps each request log at the page-2 entries the tests
                // expect.
                return false;
            }

            @Override
            public JSONObject getResponseJSON() {
                return new JSONObject();
            }

            @Override
            public ResponseType getResponseType() {
                return ResponseType.FROM_SERVER;
            }

            @Override
            public int getRtnCode() {
                return 0;
            }

            @Override
            public String getRtnDesc() {
                return "";
            }

            @Override
            public boolean isSuccess() {
                return true;
            }
        };
    }

    /**
     * The frame is set as content before render so it is attached to the activity. layOut then
     * runs the posted work, so by return the first page is shown and any next-page request has
     * been made.
     */
    private static Frame render(AppCompatActivity activity) {
        Frame frame = new Frame(activity);
        activity.setContentView(frame);
        frame.render(PageInstanceManager.builder(activity)
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, "page-1"))
                .build());
        layOut(frame);
        return frame;
    }

    @Test
    public void theNextPageIsLoadedAndAppendedWhenTheEndShows() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        servePage(activity, "{'pages':[{'data':{'cardListScope':{'dataId':'d1','hasMore':1,'layoutData':"
                + "[{'type':'tabbutton','data':[{'name':'a'}]}]}}}]}");
        List<String> requests = new ArrayList<>();
        // The served first page counts as page 1, so the request the list makes at its end is
        // expected as d1#2.
        FLEngine.getInstance(activity).registerService(FLListLoadService.class, (ctx, request, card) -> {
            requests.add(request.getDataId() + "#" + request.getPageNum());
            return done(nextPage("b"));
        });

        Frame frame = render(activity);

        assertEquals(Arrays.asList("a", "b"), texts(frame));
        // A single request: page 2 says hasMore false.
        assertEquals(Arrays.asList("d1#2"), requests);
    }

    @Test
    public void aFailedNextPageWaitsForTheRetryAndOnlyAFailedPageIsAskedAgain() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registering the type lets the layout data name retrycard as a card.
        FLEngine.getInstance(activity).register("retrycard", RetryCard.class);
        servePage(activity, "{'pages':[{'data':{'cardListScope':{'dataId':'d1','hasMore':1,'layoutData':"
                + "[{'type':'retrycard','data':[{}]}]}}}]}");
        List<String> requests = new ArrayList<>();
        FLEngine.getInstance(activity).registerService(FLListLoadService.class, (ctx, request, card) -> {
            requests.add(request.getDataId() + "#" + request.getPageNum());
            // The first request fails and each later one succeeds. A second entry of d1#2 thus
            // shows the retry sent the same page number again rather than advancing it.
            if (requests.size() > 1) {
                return done(nextPage("b"));
            }
            TaskCompletionSource<ListResponse> source = new TaskCompletionSource<>();
            source.setException(new FLPageException(5, 500, "server down"));
            return source.getTask();
        });

        Frame frame = render(activity);
        // The failed page adds no card, leaving only the retry footer.
        assertEquals(Arrays.asList("retry"), texts(frame));
        assertEquals(Arrays.asList("d1#2"), requests);


        // find returns the first TextView in tree order, which here is the retry footer.
        PageTestSupport.find(frame, TextView.class).performClick();
        layOut(frame);
        assertEquals(Arrays.asList("retry", "b"), texts(frame));
        assertEquals(Arrays.asList("d1#2", "d1#2"), requests);

        // Page 2 came: its retry asks for nothing.
        PageTestSupport.find(frame, TextView.class).performClick();
        layOut(frame);
        assertEquals(Arrays.asList("d1#2", "d1#2"), requests);
    }

    @Test
    public void aPageOfTheOldListThatComesAfterARefreshIsDropped() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FLEngine engine = FLEngine.getInstance(activity);
        servePage(activity, "{'pages':[{'data':{'cardListScope':{'dataId':'d1','hasMore':1,'layoutData':"
                + "[{'type':'tabbutton','data':[{'name':'a'}]}]}}}]}");
        // The service never completes this task itself, so the old list's page-2 request stays
        // pending until the test sets its result after the refresh.
        TaskCompletionSource<ListResponse> oldPage = new TaskCompletionSource<>();
        engine.registerService(FLListLoadService.class, (ctx, request, card) -> oldPage.getTask());
        List<FlowList> lists = new ArrayList<>();
        // Only onCreateView does any work here: it keeps each FlowList handed to it, so the test
        // can refresh that list directly.
        engine.registerService(FLFlowListService.class, new FLFlowListService() {
            @Override
            public CardAdapter onCreateAdapter(FLContext context, FLayout layout, FlowListData data) {
                return null;
            }

            @Override
            public RecyclerView onCreateView(FLContext context, FlowList flowList) {
                lists.add(flowList);
                return null;
            }

            @Override
            public void onViewCreated(FLContext context, FLayout layout, RecyclerView recyclerView) {
            }
        });
        Frame frame = render(activity);

        FLDataSource fresh = new FLDataSource();
        // Parses a replacement card list; the success listener applies the parsed stream into
        // fresh, which is then passed to refresh.
        FLDataParser.builder(engine).build().parse(new JSONArray("[{'type':'tabbutton','data':[{'name':'c'}]}]"))
                .addOnSuccessListener(stream -> stream.apply(fresh));
        // Turned off before the refresh so the refreshed list is not marked as having a further
        // page.
        lists.get(0).getData().setHasMore(false);
        lists.get(0).refresh(fresh);
        // The old page completes only now, after the refresh. The assertion expects its card b to
        // be dropped and the old card a to be gone, leaving just c.
        oldPage.setResult(nextPage("b"));
        layOut(frame);

        assertEquals(Arrays.asList("c"), texts(frame));
    }
}
