/*
 * Packs a two-digit type prefix and a raw error code into one int, and splits them again. A static
 * EnumMap gives each ExceptionType its prefix. getExceptionCode joins the prefix and code as
 * decimal text, getErrorCode drops the first two digits, and isMatchTypeErrorCode tests the
 * leading digits.
 */
package com.huawei.hms.open.sns.exception;

import java.util.EnumMap;
import java.util.Objects;

/**
 * 异常编码相关的工具类
 *
 */
public class ExceptionCodeUtil {
    public static final int OK = 0;

    /**
     * These prefixes are two digits each, which is why getErrorCode strips exactly two characters.
     */
    private static final String INNER_ERROR_CODE_START = "10";
    private static final String IM_ERROR_CODE_START = "20";
    private static final String SNS_ERROR_CODE_START = "30";
    private static final String HTTP_ERROR_CODE_START = "40";

    private static final EnumMap<ExceptionType, String> EXCEPTION_TYPE_STRING_ENUM_MAP = new EnumMap<>(
            ExceptionType.class);

    static {
        EXCEPTION_TYPE_STRING_ENUM_MAP.put(ExceptionType.INNER, INNER_ERROR_CODE_START);
        EXCEPTION_TYPE_STRING_ENUM_MAP.put(ExceptionType.IM, IM_ERROR_CODE_START);
        EXCEPTION_TYPE_STRING_ENUM_MAP.put(ExceptionType.SNS, SNS_ERROR_CODE_START);
        EXCEPTION_TYPE_STRING_ENUM_MAP.put(ExceptionType.HTTP, HTTP_ERROR_CODE_START);
    }

    /**
     * 去掉错误码的类型前缀（前两位），得到原始错误码
     *
     * @param exceptionCode 带类型前缀的错误码
     * @return 原始错误码
     */
    public static int getErrorCode(int exceptionCode) {
        // Works on decimal text, so 30123 becomes "123", then 123; a two-digit input leaves "" and
        // throws NumberFormatException.
        return Integer.parseInt(String.valueOf(exceptionCode).substring(2));
    }

    /**
     * 根据原始错误码,重新转换为新定义的错误码ID
     *
     * @param errorCode 原始错误码
     * @param type 错误码类型 ExceptionType
     * @return 错误码，errorcode映射到新的错误ID
     */
    public static int getExceptionCode(int errorCode, ExceptionType type) {
        // Concatenates as text, so 123 with SNS gives "30123", then 30123; a negative code
        // ("30-5") or an int overflow throws NumberFormatException.
        return Integer.parseInt(EXCEPTION_TYPE_STRING_ENUM_MAP.get(type) + errorCode);
    }

    /**
     * 判断原始error code和类型是否匹配
     *
     * @param errorCode error code
     * @param type 异常类型
     * @return 是否匹配
     */
    public static boolean isMatchTypeErrorCode(int errorCode, ExceptionType type) {
        // A null type has no prefix, so this throws NullPointerException instead of returning
        // false.
        String errorCodeStart = Objects.requireNonNull(EXCEPTION_TYPE_STRING_ENUM_MAP.get(type));
        return String.valueOf(errorCode).startsWith(errorCodeStart);
    }

    public enum ExceptionType {
        INNER,
        IM,
        SNS,
        HTTP
    }

}
