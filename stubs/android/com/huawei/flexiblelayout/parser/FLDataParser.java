/*
 * Stand-in for FlexibleLayout's data parser (see FLEngine for the data format). Parsing happens
 * at once; the task completes on the main thread.
 */
package com.huawei.flexiblelayout.parser;

import android.os.Handler;
import android.os.Looper;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.creator.CardProvider;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FLDataParser {
    private static volatile FLDataParser defaultParser;

    private final FLEngine engine;

    public static class Builder {
        private final FLEngine engine;
        private boolean asDefault;

        Builder(FLEngine engine) {
            this.engine = engine;
        }

        /**
         * This stub ignores the provider and returns the builder unchanged, whereas
         * FlexibleLayout's builder registers the provider for the parser it builds.
         */
        public Builder addCardProvider(CardProvider provider) {
            return this;
        }

        public Builder asDefault() {
            asDefault = true;
            return this;
        }

        public FLDataParser build() {
            FLDataParser parser = new FLDataParser(engine);
            if (asDefault) {
                defaultParser = parser;
            }
            return parser;
        }
    }

    private FLDataParser(FLEngine engine) {
        this.engine = engine;
    }

    public static Builder builder(FLEngine engine) {
        return new Builder(engine);
    }

    public static FLDataParser getDefault() {
        return defaultParser;
    }

    /** layoutData: an array of card sets. */
    public Task<FLDataStream> parse(JSONArray layoutData) {
        TaskCompletionSource<FLDataStream> source = new TaskCompletionSource<>();
        try {
            List<String> types = new ArrayList<>();
            List<List<FLNodeData>> groups = new ArrayList<>();
            for (int i = 0; i < layoutData.length(); i++) {
                types.add(layoutData.getJSONObject(i).optString("type"));
                groups.add(parseCardSet(layoutData.getJSONObject(i)));
            }
            complete(source, new FLDataStream(types, groups), null);
        } catch (Exception e) {
            complete(source, null, e);
        }
        return source.getTask();
    }

    /** One card set. */
    public Task<FLDataStream> parse(JSONObject cardSet) {
        return parse(new JSONArray().put(cardSet));
    }

    private static void complete(TaskCompletionSource<FLDataStream> source, FLDataStream result, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e != null) {
                source.setException(e);
            } else {
                source.setResult(result);
            }
        });
    }

    private List<FLNodeData> parseCardSet(JSONObject cardSet) {
        String type = cardSet.optString("type");
        JSONArray layout = cardSet.optJSONArray("layout");
        List<FLNodeData> items = new ArrayList<>();
        JSONArray data = engine.hasType(type) || layout != null ? cardSet.optJSONArray("data") : null;
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                items.add(parseItem(type, layout, FLMap.of(item)));
            }
        }
        return items;
    }

    /**
     * An item of a card set: the node's own data, or a wrapper node around the card's data (one
     * card per layout entry, all on the item's fields).
     */
    private FLNodeData parseItem(String type, JSONArray layout, FLMap map) {
        if (layout == null && engine.isNode(type)) {
            return (FLNodeData) parseElement(type, map);
        }
        FLNodeData wrapper = new FLNodeData(type);
        wrapper.setData(map);
        for (int i = 0; i < (layout == null ? 1 : layout.length()); i++) {
            String cardType = layout == null ? type : layout.optString(i);
            if (engine.hasType(cardType)) {
                wrapper.addChild(parseElement(cardType, map));
            }
        }
        return wrapper;
    }

    private FLCardData parseElement(String type, FLMap map) {
        FLCardData data = engine.createData(type);
        data.setData(map);
        JSONArray children = map.optJSONArray("children");
        for (int i = 0; data instanceof FLNodeData && children != null && i < children.length(); i++) {
            FLMap child = (FLMap) children.optJSONObject(i);
            String childType = child == null ? null : child.optString("type");
            JSONArray items = child == null ? null : child.optJSONArray("data");
            if (items == null && engine.hasType(childType)) {
                ((FLNodeData) data).addChild(parseElement(childType, child));
            }
            // A child given as a card set adds the cards of each of its items.
            for (int j = 0; items != null && j < items.length(); j++) {
                FLNodeData cards = parseItem(childType, child.optJSONArray("layout"), (FLMap) items.optJSONObject(j));
                for (int k = 0; k < cards.getSize(); k++) {
                    ((FLNodeData) data).addChild(cards.getChild(k));
                }
            }
        }
        return data;
    }
}
