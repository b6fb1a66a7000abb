/*
 * Checks the log4j backend. An appender keeps every event in a list, and each event's message
 * object is a LogMessage: its rendered text is the formatted string, and its params array holds
 * the LogParam flags.
 */
package sap.b1.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class Log4jHelperTest {

    private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();

    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }

        @Override
        public void close() {
        }
    };

    /**
     * The cast is needed because the event's message object is the LogMessage itself, not its
     * text.
     */
    private static Object[] params(LoggingEvent event) {
        return ((LogMessage) event.getMessage()).getParams();
    }

    @Test
    public void logsThroughLog4jWithRenderedMessages() {
        LogHelper.init(Log4jHelper.class);
        LogHelper log = LogHelper.getInstance();
        Logger.getLogger(Log4jHelperTest.class).addAppender(appender);
        // logException writes to the logger named after java.lang.Exception, as the assertion on
        // the logger name shows, so the appender must be attached there too.
        Logger.getLogger(Exception.class).addAppender(appender);

        // Unlike the java.util.logging backend, debug output keeps log4j's own DEBUG level.
        log.logDebug(Log4jHelperTest.class, "load", "%d rows", 3);
        assertEquals(Level.DEBUG, events.get(0).getLevel());
        assertEquals("3 rows", events.get(0).getRenderedMessage());
        assertTrue(LogParam.getBooleanValue(params(events.get(0)), LogParam.DEBUG, false));

        log.logError(LogMessageId.eCompanyConnectFail, Log4jHelperTest.class, "connect", "no company %s", "SBODEMO");
        assertEquals(Level.ERROR, events.get(1).getLevel());
        assertEquals("no company SBODEMO", events.get(1).getRenderedMessage());
        assertEquals("1470000721", LogParam.getStringValue(params(events.get(1)), LogParam.MSG_ID, null));

        log.logException(new IllegalStateException("closed"));
        assertEquals("java.lang.Exception", events.get(2).getLoggerName());
        assertTrue(events.get(2).getRenderedMessage().contains(")=>java.lang.IllegalStateException: closed\r\n"));
        assertTrue(LogParam.getBooleanValue(params(events.get(2)), LogParam.EXCEPTION, false));
    }
}
