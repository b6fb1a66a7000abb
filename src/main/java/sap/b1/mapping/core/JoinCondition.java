/*
 * Holds the parts of one join: the joined persistent class, its alias, the join type and the
 * LogicalCondition used to match rows. It renders no text itself, and every part can be replaced
 * through its setter after construction.
 */
package sap.b1.mapping.core;

import sap.b1.mapping.core.enumeration.JoinType;

/**
 * Extends Condition rather than LogicalCondition, so it has no render methods and cannot be a
 * child of AND_Condition or NOT_Condition.
 */
public final class JoinCondition extends Condition{
	
	private Class<? extends PersistentObject> joinedClz;
	private JoinType joinType;
	private String joinedObjectAlias;
	private LogicalCondition joinCondition;
	
	public JoinCondition(JoinType jType, Class<? extends PersistentObject> jClz, String jAlias, LogicalCondition jCond){
		this.joinType = jType;
		this.joinedClz = jClz;
		this.joinedObjectAlias = jAlias;
		this.joinCondition = jCond;
	}

	public Class<? extends PersistentObject> getJoinedClass() {
		return joinedClz;
	}

	public void setJoinedClass(Class<? extends PersistentObject> joinedClz) {
		this.joinedClz = joinedClz;
	}

	public JoinType getJoinType() {
		return joinType;
	}

	public void setJoinType(JoinType joinType) {
		this.joinType = joinType;
	}

	public String getJoinedObjectAlias() {
		return joinedObjectAlias;
	}

	public void setJoinedObjectAlias(String joinedObjectAlias) {
		this.joinedObjectAlias = joinedObjectAlias;
	}

	public LogicalCondition getJoinCondition() {
		return joinCondition;
	}

	public void setJoinCondition(LogicalCondition joinCondition) {
		this.joinCondition = joinCondition;
	}
}
