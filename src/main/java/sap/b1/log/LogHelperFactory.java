/*
 * Creates the logging backend by reflection from a class chosen at run time, so callers need no
 * compile-time link to any one implementation.
 */
package sap.b1.log;

/**
 * Builds the LogHelper implementation chosen by LogHelper.init.
 */
public class LogHelperFactory {

    /**
     * The class needs a public no-argument constructor. A failure is rethrown as RuntimeException.
     */
    public static LogHelper createLogHelper(Class<? extends LogHelper> logHelperClz) {
        try {
            // Class.newInstance can pass on a checked exception from the constructor without
            // declaring it; catching Exception wraps that case as well.
            return logHelperClz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
