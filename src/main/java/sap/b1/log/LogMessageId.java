/*
 * Lists numeric message ids attached to warning and error entries. Each constant carries its code
 * and prints as that number.
 */
package sap.b1.log;

public enum LogMessageId {
    eGeneralError(IDs.GENERAL_ERROR),
    eWrongConfigFormat(1470000720),
    eCompanyConnectFail(1470000721),
    eWrongTemplateFormat(1470000733),
    eActiveTemplateFail(1470000722),
    eDeactiveTemplateFail(1470000723),
    eDeleteTemplateFail(IDs.GENERAL_ERROR),
    eStartInstanceFail(1470000724),
    eCompleteTaskFail(1470000725),
    ePickupTaskFail(1470000726),
    eFarwardTaskFail(1470000727),
    eExecuteTimerStartEventFail(1470000728),
    eExecuteConditionalStartEventFail(1470000732),
    eGatewayFail(1470000731),
    eJavaScriptFail(1470000730),
    eGetB1ObjFail(1470000729),
    eCancelInstanceFail(IDs.GENERAL_ERROR),
    eImportTemplateFail(IDs.GENERAL_ERROR),
    wGeneralWarning(IDs.GENERAL_WARNING),
    wPickedupAlready(1470000716),
    wUnknownFieldName(1470000717);
    
    /**
     * Shared codes: several constants reuse GENERAL_ERROR, so a code alone does not identify the
     * constant.
     */
    static class IDs {
        public static final int GENERAL_ERROR = 1470000718;
        public static final int GENERAL_WARNING = 1470000715;
    }
    
    private int id;
    
    LogMessageId(int id) {
        this.id = id;
    }
    
    public Integer getId() {
        return this.id;
    }

    /**
     * Printing a constant gives its number, which is what LogParam.getStringValue returns for a
     * MessageId parameter.
     */
    public String toString() {
        return Integer.toString(this.id);
    }
}
