/*
 * Builds named page-load records. A shared starting builder for each event gains keys through put,
 * build fixes the name and values into a Record, and report writes them to the Android info log
 * under the tag "Records".
 */
package com.huawei.page;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Page-load records. Each put returns a new builder, so the shared constants never collect values.
 */
public final class Records {
    public static final Builder PAGE_LOAD_PAGE_START = new Builder("page_load_start", new LinkedHashMap<>());

    public static final Builder PAGE_LOAD_PAGE_END = new Builder("page_load_end", new LinkedHashMap<>());

    private Records() {
    }

    public static final class Builder {
        private final String name;
        private final Map<String, Integer> values;

        private Builder(String name, Map<String, Integer> values) {
            this.name = name;
            this.values = values;
        }

        public Builder put(String key, int value) {
            // The copy keeps insertion order, and a repeated key overwrites its value in place.
            // For example, PAGE_LOAD_PAGE_START.put("a", 1).put("b", 2).build(ctx).report() logs
            // "page_load_start {a=1, b=2}".
            Map<String, Integer> copy = new LinkedHashMap<>(values);
            copy.put(key, value);
            return new Builder(name, copy);
        }

        /**
         * The context is not used. The Record shares this builder's map, which later puts leave
         * untouched because each put copies it.
         */
        public Record build(Context context) {
            return new Record(name, values);
        }
    }

    public static final class Record {
        private final String name;
        private final Map<String, Integer> values;

        private Record(String name, Map<String, Integer> values) {
            this.name = name;
            this.values = values;
        }

        public void report() {
            Log.i("Records", name + " " + values);
        }
    }
}
