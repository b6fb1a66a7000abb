/*
 * Joins any number of LogicalCondition children with AND, rendering each child through the same
 * dialect method it was asked for, so bracket-quoted and HANA output never mix. No children render
 * an empty string, and a single child is rendered unwrapped.
 */
package sap.b1.mapping.core;

import java.util.LinkedList;
import java.util.List;

public class AND_Condition extends CompondCondition{

	private List<LogicalCondition> conditions = new LinkedList<LogicalCondition>();
	
	/**
	 * A null list leaves the condition empty; the elements are added to this object's own list, so
	 * later changes to the caller's list do not affect it.
	 */
	public AND_Condition(List<LogicalCondition> conds){
		if(null!=conds)
			this.conditions.addAll(conds);
	}
	
	public AND_Condition(LogicalCondition ... conds){
		if(null!=conds && conds.length>0){
			for(int i=0;i<conds.length;i++)
				this.conditions.add(conds[i]);
		}
	}
	
	@Override
	public String toConditionString(String defaultTableAlias) {
		if(null==this.conditions || this.conditions.size()==0){
			return "";
		}else if(this.conditions.size()==1){
			return this.conditions.get(0).toConditionString(defaultTableAlias);
		}else{
			//() and () and () and ()...
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<this.conditions.size();i++){
				if(i>0){
					sb.append(" AND ");
				}
				// Each child is wrapped in parentheses so that a compound child keeps its
				// grouping; two children render as (x) AND (y).
				sb.append("("+conditions.get(i).toConditionString(defaultTableAlias)+")");
			}
			return sb.toString();
		}
	}
	
	@Override
	public String toHanaConditionString(String defaultTableAlias) {
		if(null==this.conditions || this.conditions.size()==0){
			return "";
		}else if(this.conditions.size()==1){
			return this.conditions.get(0).toHanaConditionString(defaultTableAlias);
		}else{
			//() and () and () and ()...
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<this.conditions.size();i++){
				if(i>0){
					sb.append(" AND ");
				}
				sb.append("("+conditions.get(i).toHanaConditionString(defaultTableAlias)+")");
			}
			return sb.toString();
		}
	}

}
