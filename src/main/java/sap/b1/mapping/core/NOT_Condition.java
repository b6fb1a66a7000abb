/*
 * Negates one child condition by wrapping its rendered text as NOT (...) in whichever dialect is
 * requested.
 */
package sap.b1.mapping.core;

public class NOT_Condition extends CompondCondition{
	
	private LogicalCondition cond;
	
	public NOT_Condition(LogicalCondition con) {
		this.cond = con;
	}

	public LogicalCondition getCondition() {
		return cond;
	}

	public void setCondition(LogicalCondition cond) {
		this.cond = cond;
	}

	@Override
	public String toConditionString(String defaultTableAlias) {
		// The child must be non-null when rendering; its text is parenthesized so that a compound
		// child is negated as a whole.
		return "NOT ("+cond.toConditionString(defaultTableAlias)+")";
	}
	
	@Override
	public String toHanaConditionString(String defaultTableAlias) {
		return "NOT ("+cond.toHanaConditionString(defaultTableAlias)+")";
	}

}
