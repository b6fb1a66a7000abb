/*
 * Kinds of table join: inner, outer, left and right.
 */
package sap.b1.mapping.core.enumeration;

public enum JoinType {
	InnerJoin,
	OuterJoin,
	LeftJoin,
	RightJoin
}
