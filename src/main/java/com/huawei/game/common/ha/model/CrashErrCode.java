package com.huawei.game.common.ha.model;

/**
 * Outcome of the previous session that the crash check reports.
 */
public enum CrashErrCode {
    CRASH_SUCCESS(0),
    CRASH_FAILED(1);

    private final int code;

    CrashErrCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
