package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * logcat 日志打印
 */
public class Log2 implements LogBridge.Logger {

    /**
     * The constant INSTANCE.
     */
    private static final Log2 INSTANCE = new Log2();

    static {
        // This runs when Log2 is first loaded, so LogBridge has no logger from here until some
        // Log2 member is touched.
        LogBridge.setLogger(INSTANCE);
    }

    @Override
    public String getTag() {
        // Every bridge caller gets the same tag, LogConfig.TAG.
        return LogConfig.TAG;
    }

    @Override
    public void logInfo(String tag, String msg) {
        // Bridge calls and direct static calls share one print path.
        info(tag, msg);
    }

    /**
     * LogPrinter是否启用
     *
     * @return the boolean
     */
    public static boolean isEnabled() {
        return LogPrinter.isEnabled();
    }

    @Override
    public void logMessage(String msg) {
        // This message is printed without a tag, through the message printer.
        LogPrinter.forMessage().message((Object) msg).print();
    }

    @Override
    public void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * 打印error日志
     *
     * @param tag 标签
     * @param msg 日志消息
     * @param tr  需要打印的异常信息
     */
    public static void error(String tag, String msg, Throwable tr) {
        LogPrinter.error(tag).message((Object) msg).throwable(tr).print();
    }

    /**
     * Log throwable.  @param throwable the throwable
     */
    @Override
    public void logThrowable(Throwable throwable) {
        // The throwable is printed without a tag or message.
        LogPrinter.forThrowable().throwable(throwable).print();
    }

    /**
     * Verbose.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void verbose(String tag, String msg) {
        LogPrinter.verbose(tag).message((Object) msg).print();
    }

    /**
     * Debug.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void debug(String tag, String msg) {
        LogPrinter.debug(tag).message((Object) msg).print();
    }

    /**
     * Warn.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void warn(String tag, String msg) {
        LogPrinter.warn(tag).message((Object) msg).print();
    }

    /**
     * Info.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void info(String tag, String msg) {
        LogPrinter.info(tag).message((Object) msg).print();
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }
}
