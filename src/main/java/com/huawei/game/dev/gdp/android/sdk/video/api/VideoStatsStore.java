/*
 * Keeps per-video statistics in separate string-keyed maps, one for each kind of value. Each put
 * method overwrites any earlier value for the same key. getReportedValue returns 0 for an unknown
 * id or a stored null. One shared instance is reached through getInstance.
 */
package com.huawei.game.dev.gdp.android.sdk.video.api;

import java.util.LinkedHashMap;

public class VideoStatsStore {

    /**
     * LinkedHashMap keeps keys in first-insertion order, and overwriting an existing key does not
     * move it.
     */
    private final LinkedHashMap<String, Integer> reportedValues = new LinkedHashMap<>();
    private final LinkedHashMap<String, Integer> countValues = new LinkedHashMap<>();
    private final LinkedHashMap<String, Long> timestamps = new LinkedHashMap<>();
    private final LinkedHashMap<String, Long> durations = new LinkedHashMap<>();

    private final LinkedHashMap<String, Integer> metricValues = new LinkedHashMap<>();
    private final LinkedHashMap<String, Integer> intValues = new LinkedHashMap<>();

    public VideoStatsStore() {
        new LinkedHashMap<>();
    }

    public static VideoStatsStore getInstance() {
        return InstanceHolder.instance;
    }

    public void putCountValue(String videoId, int value) {
        countValues.put(videoId, value);
    }

    public void putDuration(String videoId, long value) {
        durations.put(videoId, value);
    }

    public void putReportedValue(String videoId, int value) {
        reportedValues.put(videoId, value);
    }

    public void putTimestamp(String videoId, long value) {
        timestamps.put(videoId, value);
    }

    public void putIntValue(String videoId, int value) {
        intValues.put(videoId, value);
    }

    public void putMetricValue(String metricType, int value) {
        metricValues.put(metricType, value);
    }

    /**
     * Returns 0 both for a missing id and for a null value, so callers cannot tell an unset id
     * from a stored 0.
     */
    public int getReportedValue(String videoId) {
        if (reportedValues.containsKey(videoId)) {
            Integer value = reportedValues.get(videoId);
            if (value == null) {
                return 0;
            } else {
                return value;
            }
        } else {
            return 0;
        }
    }

    private static final class InstanceHolder {
        private static final VideoStatsStore instance = new VideoStatsStore();
    }
}
