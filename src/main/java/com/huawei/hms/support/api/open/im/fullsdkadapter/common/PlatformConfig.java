/*
 * Describes the platform: package name, version name, executable file path, GRS config path and
 * log path. The constructor sets the first four, the log path comes only from setLogPath, and
 * there are no getters.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.common;

import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class PlatformConfig extends JsonBean {
    private String packageName_;

    private String versionName_;

    private String exeFilePath_;

    private String grsCfgPath_;

    private String logPath_;

    public PlatformConfig() {
    }

    public PlatformConfig(String packageName, String versionName, String exeFilePath, String grsCfgPath) {
        this.packageName_ = packageName;
        this.versionName_ = versionName;
        this.exeFilePath_ = exeFilePath;
        this.grsCfgPath_ = grsCfgPath;
    }

    public void setLogPath(String logPath) {
        this.logPath_ = logPath;
    }
}
