/*
 * Each constant pairs the number the game sees with a default message; toResponse wraps both into
 * a Response.
 */
package com.huawei.game.dev.gdp.android.sdk.api.bean;

/**
 * Result codes the SDK reports to the game.
 */
public enum RtnCodeEnum {
    SUCCESS(0, "success"),
    NOT_INIT(1, "sdk not init"),
    INIT_FAIL(2, "init failed"),
    PARAM_INVALID(3, "param invalid"),
    SERVER_REQUEST_FAILED(4, "server request failed"),
    USER_NOT_LOGIN(5, "user not login"),
    USER_STATUS_ERROR(6, "user status error"),
    SCENE_STATUS_INVALID(7, "scene status invalid"),
    APP_IN_BACKGROUND(8, "application in background"),
    USER_CANCEL_CLOSE_CONFIRM(9, "user cancel close confirm"),
    IMAGES_NUM_EXCEED_LIMITS(10, "images number exceed limits"),
    IMAGE_PATH_INVALID(11, "image path invalid"),
    IMAGE_SIZE_OVER_LIMIT(12, "image size over limit"),
    IMAGE_TYPE_INVALID(13, "image type invalid"),
    SPECIAL_CHARACTER_ERROR(14, "special character error");

    /**
     * Codes are distinct, 0 through 14, so each int code maps back to exactly one constant.
     */
    private final int code;

    private final String message;

    RtnCodeEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Builds a Response with this code and the default message, e.g. PARAM_INVALID gives 3 and
     * "param invalid".
     */
    public Response toResponse() {
        return new Response(this, message);
    }
}
