/*
 * Writes log entries through java.util.logging. Each call builds a LogRecord with the level, the
 * formatted message, the source class and method, and optional LogParam parameters. The record is
 * handed to a Logger for the source class, kept in a per-class cache. The debug, info, warning,
 * error and exception helpers all funnel into log or logWithParams, which share one formatting
 * rule. Entries that map to SEVERE are also printed to standard error.
 */
package sap.b1.log;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class JULHelper extends LogHelper {
    /**
     * Lock for loggerCaches, kept separate from the helper's own monitor.
     */
    private final Object mutex = new Object();
    
    /**
     * Returns the cached Logger for the class, creating one named after the class on first use. A
     * null class uses the root logger name "" and is cached under the null key, which HashMap
     * allows.
     */
    private Logger getLogger(Class<?> cls) {
        synchronized (mutex) {
            if (loggerCaches.containsKey(cls))
                return loggerCaches.get(cls);
            Logger l = Logger.getLogger(null == cls ? "" : cls.getName());
            loggerCaches.put(cls, l);
            return l;
        }
    }
    
    /**
     * One Logger per source class, filled lazily by getLogger; entries are only ever added.
     */
    private HashMap<Class<?>, Logger> loggerCaches = new HashMap<Class<?>, Logger>();

    @Override
    public synchronized void logWithParam(LogParam param, LogLevelWrapper level,Class<?> clz, String method, String format, Object... args) {
        logWithParams(LogParam.toObjArray(param), level, clz, method, format, args);
    }
    
    @Override
    public synchronized void logWithParams(Object[] params, LogLevelWrapper level, Class<?> clz, String method, String format, Object... args) {
        Level lvl = level.toLevel();
        String strMsg=format;
        // The message is formatted only when both args and a format are given. Otherwise the
        // format text is logged as is, so "id=%d" with no args stays literal, while "id=%d" with
        // args {5} becomes "id=5".
        if (null!=args && 0<args.length && null!=format)
        {
            strMsg=String.format(format, args);
        }

        LogRecord lr = new LogRecord(lvl, strMsg);
        // A null class leaves the source class unset instead of failing.
        lr.setSourceClassName(null == clz ? null : clz.getName());
        lr.setSourceMethodName(method);
        // Parameters are attached only when present, so getParameters on the record returns null
        // rather than an empty array.
        if (null!=params&&0<params.length)
        {
            lr.setParameters(params);
        }
        getLogger(clz).log(lr);
        
        // Error and Fatal both map to SEVERE, so they are echoed to standard error; Warn and lower
        // levels are not.
        if (lvl.intValue() >= Level.SEVERE.intValue()) {
            System.err.println(strMsg);    
        }
    }

    @Override
    public synchronized  void logWithParams(LogParam param1, LogParam param2, LogLevelWrapper level, Class<?> clz, String method, String format, Object... args) {
        logWithParams(LogParam.toObjArray(param1, param2), level, clz, method, format, args);
    }
    
    /**
     * Follows the same steps as logWithParams but attaches no parameters, so the record carries no
     * LogParam entries.
     */
    @Override
    public synchronized void log(LogLevelWrapper level, Class<?> clz, String method, String format, Object... args) {
        Level lvl=level.toLevel();
        String strMsg=format;
        if (null!=args && 0<args.length && null!=format)
        {
            strMsg=String.format(format, args);
        }
        LogRecord lr = new LogRecord(lvl, strMsg);
        lr.setSourceClassName(null == clz ? null : clz.getName());
        lr.setSourceMethodName(method);
        
        getLogger(clz).log(lr);
        
        if (lvl.intValue() >= Level.SEVERE.intValue()) {
            System.err.println(strMsg);
        }
    }
    
    @Override
    public void logDebug(Class<?> clz, String method, String format, Object... args) {
        // Debug entries are recorded at INFO, the same JUL level as Info. They can be told apart
        // from info entries only through the PARAM_DEBUG parameter.
        logWithParam(LogParam.PARAM_DEBUG, LogLevelWrapper.Info, clz, method, format, args);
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
    public void logWarning(LogMessageId logMsgId, Class<?> clz, String method, String format, Object... args) {
        // Without a message id, the warning goes out as a plain entry with no parameters.
        if (null == logMsgId) {
            log(LogLevelWrapper.Warn, clz, method, format, args);
        } else {
            logWithParam(LogParam.PARAM_MSG_ID(logMsgId), LogLevelWrapper.Warn, clz, method, format, args);
        }
    }

    @Override
    public void logError(LogParam param,Class<?> clz, String method, String format, Object... args) {
        logWithParam(param, LogLevelWrapper.Error, clz, method, format, args);
    }

    @Override
    public void logError(LogMessageId logMsgId, Class<?> clz, String method, String format, Object... args) {
        if (null == logMsgId) {
            // Falls back to the plain error overload, which logs without parameters.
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
        logException(null,e);
    }
    
    @Override
    public void logException(LogMessageId logMsgId, Exception e) {
        if (null == e) {
            return;
        }
        String threadName = Thread.currentThread().getName();
        if(null == threadName){
            threadName = "ID:" + Long.toString(Thread.currentThread().getId());
        }
        
        // Unwrap runtime exceptions down to their underlying cause
        Throwable e0 = e;
        // Example: a RuntimeException wrapping an IllegalStateException wrapping an IOException
        // unwraps to the IOException, because IllegalStateException is itself a RuntimeException.
        // Unwrapping stops at the first checked throwable, or at a runtime exception with no
        // cause.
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
        blder.append("Got exception(thread="+threadName+")=>");
        // Writes each throwable in the cause chain, starting from the unwrapped one. Each gets its
        // class and message, then every stack frame, and a "Caused by:" line naming the next class
        // comes before that class's block.
        while (null != ex) {
            StackTraceElement[] traces = ex.getStackTrace();
            blder.append(ex.getClass().getName() + ": " + ex.getMessage() + "\r\n");
            for (int i = 0; i < traces.length; i++) {
                StackTraceElement ele = traces[i];
                blder.append(" at " + ele.getClassName() + "." + ele.getMethodName() + "(" + ele.getFileName() + ":" + ele.getLineNumber() + ")" + "\r\n");
            }
            ex = ex.getCause();
            if (null != ex) {
                blder.append("Caused by:" + ex.getClass().getName() + "\r\n");
            }
        }
        if(null == logMsgId){
            // Exception entries pass a null class, so they go to the root logger with no source
            // class or method. No args are passed, so the built text never goes through
            // String.format, and any % in it stays literal.
            logWithParam(LogParam.PARAM_EXCEPTION, LogLevelWrapper.Error, null, null, blder.toString());    
        }else{
            logWithParams(LogParam.PARAM_EXCEPTION,LogParam.PARAM_MSG_ID(logMsgId), LogLevelWrapper.Error, null, null, blder.toString());
        }
    }

}
