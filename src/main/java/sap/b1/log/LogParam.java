/*
 * Holds named values attached to log entries. Shared constants cover common flags, and static
 * helpers build and search parameter arrays.
 */
package sap.b1.log;

public class LogParam {
    public static final String FROM_SCRIPT = "fromScript";
    public static final String MSG_ID = "MessageId";

    public static final LogParam PARAM_FROM_SCRIPT = new LogParam(LogParam.FROM_SCRIPT, true);

    /**
     * Builds a fresh parameter on each call, since the id varies.
     */
    public static LogParam PARAM_MSG_ID(LogMessageId id) {
        return new LogParam(LogParam.MSG_ID, id);
    }

    public static final String DEBUG = "Debug";
    public static final LogParam PARAM_DEBUG = new LogParam(LogParam.DEBUG, true);

    public static final String EXCEPTION = "Exception";
    public static final LogParam PARAM_EXCEPTION = new LogParam(LogParam.EXCEPTION, true);

    public LogParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
    
    public String name;
    public Object value;

    
    /**
     * Copies the references into a plain Object[], the type logWithParams and
     * LogRecord.setParameters take.
     */
    public static Object[] toObjArray(LogParam... params) {
        Object[] results = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            results[i] = params[i];
        }
        return results;
    }

    /**
     * Returns the value of the first element named name. Every element is cast to LogParam, and a
     * matching value to Boolean.
     */
    public static boolean getBooleanValue(Object[] arr, String name, boolean defaultValue) {
        if (null != arr) {
            for (int i = 0; i < arr.length; i++) {
                LogParam p = (LogParam) arr[i];
                if (p.name.equals(name)) {
                    return (Boolean) p.value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * A present but null value returns null, not the default. Non-string values use toString, so a
     * MessageId parameter yields the id number as text.
     */
    public static String getStringValue(Object[] arr, String name, String defaultValue) {
        if (null != arr) {
            for (int i = 0; i < arr.length; i++) {
                LogParam p = (LogParam) arr[i];
                if (p.name.equals(name)) {
                    if (null == p.value) {
                        return null;
                    } else {
                        if (p.value instanceof String) {
                            return (String) p.value;
                        } else {
                            return p.value.toString();
                        }
                    }
                }
            }
        }
        return defaultValue;
    }    
}
