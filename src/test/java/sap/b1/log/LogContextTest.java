/*
 * Exercises the per-thread stack of key and value entries. enter pushes an entry, find and set act
 * on the newest entry with a given key, leave pops back to an entry, and copyFrom seeds another
 * thread with a captured stack.
 */
package sap.b1.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Stack;

import org.junit.Test;

public class LogContextTest {

    @Test
    public void entriesShadowAndLeaveInStackOrder() {
        // The stack belongs to the thread, and earlier tests may have left entries on it, so it is
        // cleared first.
        LogContext.clear();
        LogContext.enter(LogContext.COMPANY_NAME, "SBODEMO");
        LogContext outer = LogContext.enter(LogContext.TASK, "outer");
        LogContext inner = LogContext.enter(LogContext.TASK, "inner");
        LogContext.enter(LogContext.INSTANCE_ID, "7");
        assertEquals("inner", LogContext.find(LogContext.TASK));

        LogContext.set(LogContext.TASK, "renamed");
        assertEquals("renamed", inner.getValue());
        assertEquals("outer", outer.getValue());
        // Setting null removes the newest TASK entry, which uncovers the older one and leaves
        // three entries.
        LogContext.set(LogContext.TASK, null);
        assertEquals("outer", LogContext.find(LogContext.TASK));
        assertEquals(3, LogContext.getStack().size());

        // leave also drops everything entered after outer, so INSTANCE_ID goes too.
        outer.leave();
        assertNull(LogContext.find(LogContext.TASK));
        assertNull(LogContext.find(LogContext.INSTANCE_ID));
        assertEquals("SBODEMO", LogContext.find(LogContext.COMPANY_NAME));
        // inner was already removed, so leaving it changes nothing.
        inner.leave();
        assertEquals(1, LogContext.getStack().size());
    }

    @Test
    public void copyFromCarriesEntriesToAnotherThread() throws Exception {
        LogContext.clear();
        LogContext.enter(LogContext.TEMPLATE, "Approval");
        final Stack<LogContext> stack = LogContext.getStack();
        final String[] seen = new String[2];
        Thread worker = new Thread() {
            @Override
            public void run() {
                LogContext.enter(LogContext.TASK, "stale");
                // copyFrom replaces this thread's entries, so the stale TASK entry is gone.
                LogContext.copyFrom(stack);
                seen[0] = LogContext.find(LogContext.TEMPLATE);
                seen[1] = LogContext.find(LogContext.TASK);
            }
        };
        worker.start();
        // The worker writes into seen instead of asserting, because a failed assertion inside
        // another thread would not fail the test; join makes its writes visible here.
        worker.join();
        assertEquals("Approval", seen[0]);
        assertNull(seen[1]);
    }
}
