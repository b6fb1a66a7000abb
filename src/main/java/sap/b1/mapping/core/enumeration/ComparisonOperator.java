/*
 * Maps each operator to the fixed SQL text that the condition classes place between a column and
 * its value.
 */
package sap.b1.mapping.core.enumeration;

/**
 * Comparison operators; toString gives the SQL text written between the column and its value.
 */
public enum ComparisonOperator {
	Equal("="),
	NotEqual("<>"),
	Greater(">"),
	GreaterOrEqual(">="),
	Lesser("<"),
	LesserOrEqual("<="),
	/**
	 * These two texts are complete tests on their own; ConditionTest shows that a value given with
	 * ISNOTNULL is not written after it.
	 */
	ISNULL("IS NULL"),
	ISNOTNULL("IS NOT NULL");

	private final String sql;

	ComparisonOperator(String sql) {
		this.sql = sql;
	}

	@Override
	public String toString() {
		return sql;
	}
}
