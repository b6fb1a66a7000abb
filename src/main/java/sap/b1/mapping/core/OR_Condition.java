/*
 * Joins any number of logical conditions with OR into one filter string, either as bracket-style
 * text or through toHanaConditionString, and passes the fallback table alias unchanged to every
 * child. Children are copied into a private list at construction. A null list, or a null or empty
 * varargs array, leaves the list empty, and an empty list renders as an empty string.
 */
package sap.b1.mapping.core;

import java.util.LinkedList;
import java.util.List;

public class OR_Condition extends CompondCondition {

	private List<LogicalCondition> conditions = new LinkedList<LogicalCondition>();
	
	public OR_Condition(List<LogicalCondition> conds) {
		if( null != conds ) {
			conditions.addAll(conds);
		}
	}
	
	public OR_Condition(LogicalCondition ... conds) {
		if( null != conds && conds.length > 0 ) {
			for( int i=0; i<conds.length; i++ ) {
				conditions.add(conds[i]);
			}
		}
	}
	
	@Override
	public String toConditionString(String defaultTableAlias) {
		
		if( null == conditions || conditions.size() == 0 ) {
			return "";
		}

		// One child is returned bare. With two or more, each child is parenthesised, so children A
		// and B give "(A) OR (B)".
		if( conditions.size() == 1 ) {
			return conditions.get(0).toConditionString(defaultTableAlias);
		}
		
		StringBuilder sb = new StringBuilder();
		for( int i = 0; i < conditions.size(); i++ ) {
			if( i > 0 ) {
				sb.append(" OR ");
			}
			sb.append("(" + conditions.get(i).toConditionString(defaultTableAlias) + ")");
		}
		return sb.toString();		
	}

	@Override
	public String toHanaConditionString(String defaultTableAlias) {
		
		if( null == conditions || conditions.size() == 0 ) {
			return "";
		}

		if( conditions.size() == 1 ) {
			return conditions.get(0).toHanaConditionString(defaultTableAlias);
		}
		
		StringBuilder sb = new StringBuilder();
		for( int i = 0; i < conditions.size(); i++ ) {
			if( i > 0 ) {
				sb.append(" OR ");
			}
			sb.append("(" + conditions.get(i).toHanaConditionString(defaultTableAlias) + ")");
		}
		return sb.toString();		
	}
}
