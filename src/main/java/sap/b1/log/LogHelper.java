/*
 * Declares the logging operations every backend implements and holds the single process-wide
 * helper. init records which subclass to use, and only the first call takes effect. getInstance
 * creates that helper lazily through LogHelperFactory on the first call after init.
 */
package sap.b1.log;

public abstract class LogHelper {

    protected static Class<? extends LogHelper> logHelperClz = null;

    private static LogHelper instance = null;
    /**
     * Until init runs, getInstance returns null.
     */
    private static boolean isInited = false;
    public static synchronized LogHelper getInstance() {
        // If the factory returns null, later calls try again, since the only check is whether
        // instance is null.
        if (null == instance && isInited)
            instance = LogHelperFactory.createLogHelper(logHelperClz);
        return instance;
    }

    public static synchronized void init(Class<? extends LogHelper> clz) {
        if (!isInited) {
            logHelperClz = clz;
            isInited = true;
        }
    }

    public abstract void logWithParam(LogParam param, LogLevelWrapper level, Class<?> clz, String method, String format, Object... args);

    /**
     * Elements are read back as LogParam by LogParam.getBooleanValue and getStringValue, which
     * cast each one.
     */
    public abstract void logWithParams(Object[] params, LogLevelWrapper level, Class<?> clz, String method, String format, Object... args);

    public abstract void logWithParams(LogParam param1, LogParam param2, LogLevelWrapper level, Class<?> clz, String method, String format, Object... args);

    public abstract void log(LogLevelWrapper level, Class<?> clz, String method, String format, Object... args);

    public abstract void logDebug(Class<?> clz, String method, String format, Object... args);

    public abstract void logInfo(Class<?> clz, String method, String format, Object... args);

    public abstract void logWarning(Class<?> clz, String method, String format, Object... args);

    public abstract void logWarning(LogMessageId logMsgId, Class<?> clz, String method, String format, Object... args);

    public abstract void logError(LogParam param,Class<?> clz, String method, String format, Object... args);

    /**
     * Log error message with message id.
     */
    public abstract void logError(LogMessageId logMsgId, Class<?> clz, String method, String format, Object... args);

    public abstract void logError(Class<?> clz, String method, String format, Object... args);

    public abstract void logException(Exception e);

    public abstract void logException(LogMessageId logMsgId, Exception e);
}
