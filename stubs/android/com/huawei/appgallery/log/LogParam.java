/*
 * Stand-in for the maker's log library (com.huawei.appgallery.log), which is not served: the settings
 * of the log, built by LogParam.Builder.
 */
package com.huawei.appgallery.log;

import java.util.ArrayList;
import java.util.List;

public class LogParam {
    final List<Integer> nodes = new ArrayList<>();

    String logDir;

    String filePrefix = "log";

    int fileSize = 1024 * 1024;

    int fileCount = 1;

    int level = android.util.Log.INFO;

    public static class Builder {
        private final LogParam param = new LogParam();

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setLogDir(String logDir) {
            param.logDir = logDir;
            return this;
        }

        public Builder addLogNode(int node) {
            param.nodes.add(node);
            return this;
        }

        public Builder setFilePrefix(String filePrefix) {
            param.filePrefix = filePrefix;
            return this;
        }

        public Builder setFileSize(int fileSize) {
            param.fileSize = fileSize;
            return this;
        }

        public Builder setFileCount(int fileCount) {
            param.fileCount = fileCount;
            return this;
        }

        public Builder setLevel(int level) {
            param.level = level;
            return this;
        }

        public LogParam build() {
            return param;
        }
    }
}
