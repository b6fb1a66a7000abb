/*
 * Writes log entries through log4j. Plain entries go straight to the Logger for the source class
 * as formatted text. Entries with LogParam parameters are wrapped in a LogMessage that holds both
 * the text and the parameter array, and LogMessageRenderer turns that object back into the text.
 * The convenience methods route into log or logWithParams with the matching LogLevelWrapper.
 * logException builds a stack-trace text first and then logs it as an error.
 */
package sap.b1.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class Log4jHelper extends LogHelper {

    @Override
    public synchronized void logWithParam(LogParam param, LogLevelWrapper level, Class<?> clz, String method, String format, Object... args) {
        logWithParams(LogParam.toObjArray(param), level, clz, method, format, args);
    }

    @Override
    public synchronized void logWithParams(Object[] params, LogLevelWrapper level,
                                           Class<?> clz, String method, String format, Object... args) {
        // Formats only when both args and a format are given; otherwise the format text is used as
        // is.
        String dispMessage = format;
        if (null != args && 0 < args.length && null != format) {
            dispMessage = String.format(format, args);
        }
        // The parameters travel inside the message object, so anything receiving the logging event
        // can read them alongside the text.
        LogMessage msg = new LogMessage();
        msg.setMessage(dispMessage);
        msg.setParams(params);
        // Loggers are looked up on every call through log4j's own registry, which returns the same
        // Logger for the same class; no local cache is kept.
        Logger logger = Logger.getLogger(clz);
        // toLevel4j maps each wrapper level one-to-one, so Debug really logs at DEBUG here.
        logger.log(level.toLevel4j(), msg);
    }

    @Override
    public synchronized void logWithParams(LogParam param1, LogParam param2, LogLevelWrapper level, Class<?> clz,
                                           String method, String format, Object... args) {
        logWithParams(LogParam.toObjArray(param1, param2), level, clz, method, format, args);
    }

    @Override
    public synchronized void log(LogLevelWrapper level, Class<?> clz, String method, String format, Object... args) {
        Level lvl = level.toLevel4j();
        String strMsg = format;
        if (null != args && 0 < args.length && null != format) {
            strMsg = String.format(format, args);
        }
        Logger logger = Logger.getLogger(clz);
        // Plain entries log the bare string, not a LogMessage.
        logger.log(lvl, strMsg);

        // Warn, Error and Fatal (ids 3 to 5) are echoed to standard output. Only log does this, so
        // entries sent through logWithParams, such as errors with a message id, are not echoed.
        if (LogLevelWrapper.Warn.toInt() <= level.toInt()) {
            System.out.println(strMsg);
        }
    }

    @Override
    public void logDebug(Class<?> clz, String method, String format, Object... args) {
        // Unlike the JUL helper, debug entries keep the Debug level here and also carry
        // PARAM_DEBUG.
        logWithParam(LogParam.PARAM_DEBUG, LogLevelWrapper.Debug, clz, method, format, args);
    }

    @Override
    public void logInfo(Class<?> clz, String method, String format, Object... args) {
        log(LogLevelWrapper.Info, clz, method, format, args);
    }

    @Override
    public void logWarning(Class<?> clz, String method, String format, Object... args) {
        log(LogLevelWrapper.Warn, clz, method, format, args);
    }

    @Override
    public void logWarning(LogMessageId logMsgId, Class<?> clz, String method,
                           String format, Object... args) {
        if (null == logMsgId) {
            log(LogLevelWrapper.Warn, clz, method, format, args);
        } else {
            logWithParam(LogParam.PARAM_MSG_ID(logMsgId), LogLevelWrapper.Warn, clz, method, format, args);
        }
    }

    @Override
    public void logError(LogParam param, Class<?> clz, String method, String format, Object... args) {
        logWithParam(param, LogLevelWrapper.Error, clz, method, format, args);
    }

    @Override
    public void logError(LogMessageId logMsgId, Class<?> clz, String method, String format, Object... args) {
        if (null == logMsgId) {
            // Falls back to the plain error overload, which logs text only and echoes to standard
            // output.
            logError(clz, method, format, args);
        } else {
            logWithParam(LogParam.PARAM_MSG_ID(logMsgId), LogLevelWrapper.Error, clz, method, format, args);
        }
    }

    @Override
    public void logError(Class<?> clz, String method, String format, Object... args) {
        log(LogLevelWrapper.Error, clz, method, format, args);
    }


    @Override
    public void logException(Exception e) {
        logException(null, e);
    }

    @Override
    public void logException(LogMessageId logMsgId, Exception e) {
        if (null == e) {
            return;
        }

        String threadName = Thread.currentThread().getName();
        if (null == threadName) {
            threadName = "ID:" + Long.toString(Thread.currentThread().getId());
        }

        // Unwrap runtime exceptions down to their underlying cause
        Throwable e0 = e;
        // Unwraps runtime exceptions that have a cause, stopping at the first checked throwable or
        // at a runtime exception without a cause.
        while (null != e0) {
            if (e0 instanceof RuntimeException) {
                if (e0.getCause() != null) {
                    e0 = e0.getCause();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        Throwable ex = e0;
        StringBuilder blder = new StringBuilder();
        blder.append("Got exception(thread=" + threadName + ")=>");
        // Appends each throwable in the cause chain with its class, message and every frame. A
        // "Caused by:" line names the next class.
        while (null != ex) {
            StackTraceElement[] traces = ex.getStackTrace();
            blder.append(ex.getClass().getName() + ": " + ex.getMessage() + "\r\n");
            for (int i = 0; i < traces.length; i++) {
                StackTraceElement ele = traces[i];
                blder.append(" at " + ele.getClassName() + "." + ele.getMethodName() + "(" + ele.getFileName() + ":" +
                             ele.getLineNumber() + ")" + "\r\n");
            }
            ex = ex.getCause();
            if (null != ex) {
                blder.append("Caused by:" + ex.getClass().getName() + "\r\n");
            }
        }
        if (null == logMsgId) {
            // Exception.class is passed as the logger class, so exception entries land in the
            // logger named after java.lang.Exception. No args are given, so the text is not
            // formatted.
            logWithParam(LogParam.PARAM_EXCEPTION, LogLevelWrapper.Error, Exception.class, null, blder.toString());
        } else {
            logWithParams(LogParam.PARAM_EXCEPTION, LogParam.PARAM_MSG_ID(logMsgId), LogLevelWrapper.Error,
                          Exception.class, null, blder.toString());
        }
    }
}
