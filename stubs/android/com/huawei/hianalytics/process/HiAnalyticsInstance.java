/*
 * Stand-in for the maker's analytics SDK (com.huawei.hianalytics), which is not served. An analytics
 * service is not rebuilt: events are queued per channel type with the channel's common properties, and
 * onReport flushes a channel's queue, as JSON lines, to files/hianalytics/<tag>-<type>.log in the
 * app's files directory (where a real SDK would send them to the collector).
 */
package com.huawei.hianalytics.process;

import android.content.Context;

import com.huawei.hianalytics.util.HiAnalyticTools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {
    private final Context context;

    private final String tag;

    private final Map<Integer, Map<String, String>> commonProps = new HashMap<>();

    private final Map<Integer, List<String>> queues = new HashMap<>();

    private String appId;

    private HiAnalyticsInstance(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public synchronized void setCommonProp(int type, Map<String, String> props) {
        commonProps.put(type, new HashMap<>(props));
    }

    public synchronized void onEvent(int type, String eventId, Map<String, String> values) {
        Map<String, Object> event = new HashMap<>();
        event.put("appId", appId);
        event.put("eventId", eventId);
        event.put("time", System.currentTimeMillis());
        event.put("common", new JSONObject(commonProps.getOrDefault(type, new HashMap<>())));
        event.put("values", new JSONObject(values));
        String line = new JSONObject(event).toString();
        queues.computeIfAbsent(type, key -> new ArrayList<>()).add(line);
        if (HiAnalyticTools.isLogEnabled()) {
            android.util.Log.i("HiAnalytics", "event " + type + ": " + line);
        }
    }

    public synchronized void onReport(int type) {
        List<String> queue = queues.remove(type);
        if (queue == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "hianalytics");
        dir.mkdirs();
        try (Writer writer = new FileWriter(new File(dir, tag + "-" + type + ".log"), true)) {
            for (String line : queue) {
                writer.write(line + "\n");
            }
        } catch (IOException e) {
            android.util.Log.w("HiAnalytics", "report failed: " + e.getMessage());
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The config is dropped here and in setMaintConf, unlike the analytics SDK, which keeps it
         * as the settings of that reporting channel, its collector URL included.
         */
        public Builder setOperConf(HiAnalyticsConfig config) {
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            return this;
        }

        public HiAnalyticsInstance refresh(String tag) {
            return new HiAnalyticsInstance(context, tag);
        }
    }
}
