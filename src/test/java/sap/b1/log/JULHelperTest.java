/*
 * Checks the java.util.logging backend end to end. After LogHelper.init picks JULHelper, an
 * in-memory Handler catches every record, first on the logger named after the calling class and
 * then on the root logger for exception dumps. Records are read back by position, so each
 * assertion relies on every call before it having produced exactly one record.
 */
package sap.b1.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class JULHelperTest {

    /**
     * The handler fills this in publish order, and indexes 0 to 4 match the five log calls below.
     */
    private final List<LogRecord> records = new ArrayList<LogRecord>();

    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Test
    public void logsThroughJavaUtilLogging() {
        // init must come before getInstance, which returns the helper built for the chosen class.
        LogHelper.init(JULHelper.class);
        LogHelper log = LogHelper.getInstance();
        Logger classLogger = Logger.getLogger(JULHelperTest.class.getName());
        classLogger.addHandler(handler);

        log.logInfo(JULHelperTest.class, "load", "%d rows in %s", 3, "OWDD");
        // With no arguments the text is passed through as is, so the lone % is not taken as a
        // format directive.
        log.logInfo(JULHelperTest.class, "load", "100% done");
        assertEquals(Level.INFO, records.get(0).getLevel());
        assertEquals("3 rows in OWDD", records.get(0).getMessage());
        assertEquals("load", records.get(0).getSourceMethodName());
        // The text is formatted before the record is made, so plain info records carry no
        // parameter array.
        assertNull(records.get(0).getParameters());
        assertEquals("100% done", records.get(1).getMessage());

        log.logWarning(LogMessageId.wUnknownFieldName, JULHelperTest.class, "load", "no field %s", "U_X");
        LogRecord warning = records.get(2);
        assertEquals(Level.WARNING, warning.getLevel());
        assertEquals("1470000717", LogParam.getStringValue(warning.getParameters(), LogParam.MSG_ID, null));
        assertEquals(false, LogParam.getBooleanValue(warning.getParameters(), LogParam.DEBUG, false));

        log.logDebug(JULHelperTest.class, "load", "detail");
        // Debug output is written at INFO level, and only the DEBUG parameter marks it as debug.
        assertEquals(Level.INFO, records.get(3).getLevel());
        assertTrue(LogParam.getBooleanValue(records.get(3).getParameters(), LogParam.DEBUG, false));

        // The dump goes to the root logger.
        Logger.getLogger("").addHandler(handler);
        log.logException(new RuntimeException(new SQLException("deadlock")));
        LogRecord dump = records.get(4);
        assertEquals(Level.SEVERE, dump.getLevel());
        // The dump text puts each cause after )=> and a CR LF pair before each stack frame line.
        assertTrue(dump.getMessage(), dump.getMessage().contains(")=>java.sql.SQLException: deadlock\r\n at "));
        assertTrue(LogParam.getBooleanValue(dump.getParameters(), LogParam.EXCEPTION, false));
    }
}
