/*
 * Plain holder that pairs the text to print with a parameter array travelling beside it; both are
 * set after construction and may stay null.
 */
package sap.b1.log;

/**
 * Message logged through log4j: the text, and the parameters that LogParam reads. The text alone
 * is printed, through LogMessageRenderer.
 */
public class LogMessage {
    private String message;
    /**
     * The setter stores the caller's array itself, so later changes to that array show through
     * getParams.
     */
    private Object[] params;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }
}
