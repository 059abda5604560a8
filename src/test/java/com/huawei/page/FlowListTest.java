package com.huawei.page;

import static com.huawei.page.PageTestSupport.done;
import static com.huawei.page.PageTestSupport.layOut;
import static com.huawei.page.PageTestSupport.servePage;
import static com.huawei.page.PageTestSupport.texts;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.flexiblelayout.FLEngine;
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
    @Test
    public void theNextPageIsLoadedAndAppendedWhenTheEndShows() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        servePage(activity, "{'pages':[{'data':{'cardListScope':{'dataId':'d1','hasMore':1,'layoutData':"
                + "[{'type':'tabbutton','data':[{'name':'a'}]}]}}}]}");
        List<String> requests = new ArrayList<>();
        FLEngine.getInstance(activity).registerService(FLListLoadService.class, (ctx, request, card) -> {
            requests.add(request.getDataId() + "#" + request.getPageNum());
            return done(new ListResponse() {
                @Override
                public JSONArray getLayoutData() {
                    try {
                        return new JSONArray("[{'type':'tabbutton','data':[{'name':'b'}]}]");
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public boolean hasMore() {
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
            });
        });
        Frame frame = new Frame(activity);
        activity.setContentView(frame);

        frame.render(PageInstanceManager.builder(activity)
                .setPageBundleLoader(FLPageBundleLoader.createBundleFromNetworkLoader(activity, "page-1"))
                .build());
        layOut(frame);

        assertEquals(Arrays.asList("a", "b"), texts(frame));
        assertEquals(Arrays.asList("d1#2"), requests);
    }
}
