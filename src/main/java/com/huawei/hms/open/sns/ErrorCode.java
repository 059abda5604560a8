/*
 * Fixed set of error codes for this API, each pairing a numeric code with an English message. The
 * codes run in sequence from 907134001 to 907134004.
 */
package com.huawei.hms.open.sns;

/**
 * 接口错误码
 */
public enum ErrorCode {
    INTERNAL_ERROR(907134001, "internal error."),
    INVALID_PARAM(907134002, "invalid param."),
    FILE_URI_UN_VALID(907134003, "file uri is invalid."),
    INNER_RESPONSE_DATA_SERIALIZATION_FAILED(907134004, "response data serialization failed.");

    private final int code;

    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
