/*
 * Base for conditions that render a predicate in two identifier-quoting styles.
 */
package sap.b1.mapping.core;

public abstract class LogicalCondition extends Condition{

	public abstract String toConditionString(String defaultTableAlias);
	public abstract String toHanaConditionString(String defaultTableAlias);

}
