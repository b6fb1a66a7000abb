/*
 * Renders one comparison against a column named directly by table and field alias, with no
 * reflection. Both render methods follow the same steps and differ only in identifier quoting:
 * square brackets for the general form and double quotes for HANA. Values are escaped through
 * FieldManager and emitted as N'...' literals.
 */
package sap.b1.mapping.core;

import sap.b1.mapping.core.enumeration.ComparisonOperator;
import sap.b1.mapping.core.util.FieldManager;

public final class DBFieldCondition extends LogicalCondition {

	private String tableAlias;
	private String fieldAlias;
	private ComparisonOperator op;
	private String value;// N'' will be generated automatically for the purpose of unicode support
	
	public DBFieldCondition(String tableAlias, String fieldAlias, ComparisonOperator op,
			String value) {
		super();
		this.tableAlias = tableAlias;
		this.fieldAlias = fieldAlias;
		this.op = op;
		this.value = value;
	}

	public ComparisonOperator getOperator() {
		return op;
	}
	
	@Override
	public String toConditionString(String defaultTableAlias) {
		String alias = this.tableAlias;
		// A null or empty own alias falls back to the caller's default; if both are absent, the
		// column is written without a table prefix.
		if(null==alias || alias.isEmpty()){
			alias = defaultTableAlias;
		}
		StringBuilder sb = new StringBuilder();
		if(null!=alias && !alias.isEmpty()){
			sb.append("["+alias+"].");
		}
		sb.append("["+this.fieldAlias+"] ");
		// A literal is written only when a value exists and the operator is not a null test.
		// Otherwise Equal is turned into the ISNULL operator and NotEqual into ISNOTNULL, so a
		// null value compared with Equal renders as a null check. Any other operator is emitted
		// with no operand.
		if(null!=this.value && (this.getOperator()!=ComparisonOperator.ISNULL && this.getOperator()!=ComparisonOperator.ISNOTNULL)){
			sb.append(" "+getOperator().toString()+" N'");
			sb.append(FieldManager.escapeSqlString(this.value));
			sb.append("'");
		}else{
			sb.append(" ");
			if(this.getOperator()==ComparisonOperator.Equal){
				sb.append(ComparisonOperator.ISNULL.toString());
			}else if(this.getOperator()==ComparisonOperator.NotEqual){
				sb.append(ComparisonOperator.ISNOTNULL.toString());
			}else
				sb.append(getOperator().toString());
		}
		return sb.toString();
	}
	
	@Override
	public String toHanaConditionString(String defaultTableAlias) {
		String alias = this.tableAlias;
		if(null==alias || alias.isEmpty()){
			alias = defaultTableAlias;
		}
		StringBuilder sb = new StringBuilder();
		if(null!=alias && !alias.isEmpty()){
			sb.append("\""+alias+"\".");
		}
		sb.append("\""+this.fieldAlias+"\" ");
		if(null!=this.value && (this.getOperator()!=ComparisonOperator.ISNULL && this.getOperator()!=ComparisonOperator.ISNOTNULL)){
			sb.append(" "+getOperator().toString()+" N'");
			sb.append(FieldManager.escapeSqlString(this.value));
			sb.append("'");
		}else{
			sb.append(" ");
			if(this.getOperator()==ComparisonOperator.Equal){
				sb.append(ComparisonOperator.ISNULL.toString());
			}else if(this.getOperator()==ComparisonOperator.NotEqual){
				sb.append(ComparisonOperator.ISNOTNULL.toString());
			}else
				sb.append(getOperator().toString());
		}
		return sb.toString();
	}

}
