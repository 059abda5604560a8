package com.huawei.page.parser;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.page.PageRegistry;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.request.api.PageRequest;
import com.huawei.page.request.service.FLPageLoadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page through the engine's FLPageLoadService. The response's pages[0] becomes one "page"
 * node: its "children" elements, if any, and a "flowlist" node made of data.cardListScope
 * (layoutData, dataId, hasMore), in place of a {"type": "flowlist"} child or else last. A response
 * without pages gives an empty page bundle; one that is not a success fails with an FLPageException
 * of its rtnCode.
 */
public class FLPageBundleLoader {
    private final Context context;

    private final String pageId;

    private FLPageBundleLoader(Context context, String pageId) {
        this.context = context;
        this.pageId = pageId;
    }

    public static FLPageBundleLoader createBundleFromNetworkLoader(Context context, String url) {
        return new FLPageBundleLoader(context, url);
    }

    public Task<FLPageBundle> loadBundle() {
        TaskCompletionSource<FLPageBundle> source = new TaskCompletionSource<>();
        FLEngine engine = FLEngine.getInstance(context);
        // The page's node types must be known when its data is parsed.
        PageRegistry.getInstance().runOnce(engine);
        FLPageLoadService service = engine.getService(FLPageLoadService.class);
        if (service == null) {
            source.setException(new FLPageException(-1, 0, "no FLPageLoadService registered"));
            return source.getTask();
        }
        service.load(context, new PageRequest(pageId), null).addOnSuccessListener(response -> {
            if (!response.isSuccess()) {
                source.setException(new FLPageException(response.getRtnCode(), 0,
                        "page " + pageId + " failed: " + response.getRtnDesc()));
                return;
            }
            try {
                FLDataParser.builder(engine).build().parse(toLayoutData(response.getResponseJSON()))
                        .addOnSuccessListener(stream -> source.setResult(new FLPageBundle(stream)))
                        .addOnFailureListener(source::setException);
            } catch (JSONException e) {
                source.setException(new FLPageException(-1, "page json: " + e.getMessage(), e));
            }
        }).addOnFailureListener(source::setException);
        return source.getTask();
    }

    /** The place a "flowlist" child keeps for the list, else the end. */
    private static int indexOfFlowList(JSONArray children) {
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if (child != null && "flowlist".equals(child.optString("type"))) {
                return i;
            }
        }
        return children.length();
    }

    private static JSONArray toLayoutData(JSONObject json) throws JSONException {
        JSONArray pages = json == null ? null : json.optJSONArray("pages");
        if (pages == null || pages.length() == 0) {
            return new JSONArray();
        }
        JSONObject page = new JSONObject(pages.getJSONObject(0).toString());
        JSONArray children = page.optJSONArray("children");
        if (children == null) {
            children = new JSONArray();
        }
        JSONObject data = page.optJSONObject("data");
        JSONObject scope = data == null ? null : data.optJSONObject("cardListScope");
        if (scope != null) {
            JSONObject flowList = new JSONObject(scope.toString());
            flowList.put("type", "flowlist");
            children.put(indexOfFlowList(children), flowList);
        }
        page.remove("data");
        page.put("children", children);
        return new JSONArray().put(new JSONObject().put("type", "page").put("data", new JSONArray().put(page)));
    }
}
