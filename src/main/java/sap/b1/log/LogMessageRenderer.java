/*
 * Renders a LogMessage for log4j as its text alone, leaving out the parameters.
 */
package sap.b1.log;

import org.apache.log4j.or.ObjectRenderer;

public class LogMessageRenderer implements ObjectRenderer {
    @Override
    public String doRender(Object o) {
        LogMessage msg = (LogMessage) o;
        return msg.getMessage();
    }
}
