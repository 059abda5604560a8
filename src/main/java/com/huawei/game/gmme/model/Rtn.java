package com.huawei.game.gmme.model;

/**
 * Result of an SDK step: a code (0 is success) and its message.
 */
public class Rtn {
    private final int code;

    private final String msg;

    public Rtn(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
