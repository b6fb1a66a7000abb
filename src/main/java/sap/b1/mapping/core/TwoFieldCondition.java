/*
 * Compares a field of one class with a field of another and renders the comparison as condition
 * text, taking column names from FieldCondition.getFieldAlias. Each side may carry its own table
 * alias. A side without one falls back to the alias given at render time, and with neither the
 * column stands alone. The operator starts as Equal and can be replaced.
 */
package sap.b1.mapping.core;

import java.lang.reflect.Field;

import sap.b1.mapping.core.enumeration.ComparisonOperator;

public class TwoFieldCondition extends LogicalCondition {

	private Field firstField;
	private String firstClassAlias;
	private Class<?> firstClazz;
	
	private ComparisonOperator op;
	
	private Field secondField;
	private String secondClassAlias;
	private Class<?> secondClazz;
	
	
	/**
	 * getDeclaredField finds only fields declared on that exact class, not inherited ones, and
	 * otherwise throws NoSuchFieldException.
	 */
	public TwoFieldCondition(Class<?> clazz1, String alias1, String fieldName1, Class<?> clazz2, String alias2, String fieldName2) throws Exception {
		op = ComparisonOperator.Equal;
		firstClazz = clazz1;
		firstField = clazz1.getDeclaredField(fieldName1);
		firstClassAlias = alias1;
		secondClazz = clazz2;
		secondField = clazz2.getDeclaredField(fieldName2);
		secondClassAlias = alias2;
	}
	
	public void setOperator(ComparisonOperator op) {
		this.op = op;
	}
	
	public ComparisonOperator getOperator() {
		return this.op;
	}

	public String getFirstClassAlias() {
		return firstClassAlias;
	}
	
	public String getSecondClassAlias() {
		return secondClassAlias;
	}
	
	public String getFirstFieldAlias() {
		return FieldCondition.getFieldAlias(firstClazz, firstField);
	}
	
	public String getSecondFieldAlias() {
		return FieldCondition.getFieldAlias(secondClazz, secondField);
	}
	
	@Override
	public String toConditionString(String defaultTableAlias) {
		
		StringBuilder sb = new StringBuilder();
		
		// A side's own alias wins over the default. With aliases "T1" and null and default "T0",
		// the sides render as "[T1].[x]" and "[T0].[y]", where x and y are the field aliases.
		if( null != defaultTableAlias || null != firstClassAlias ) {
			sb.append("[" + (null == firstClassAlias ? defaultTableAlias : firstClassAlias ) + "].");
		}
		sb.append("[" + getFirstFieldAlias() + "]");	/* Format this string as "[PropertyAlias]" */
		
		sb.append(" " + getOperator().toString() + " ");
		
		if( null != defaultTableAlias || null != secondClassAlias ) {
			sb.append("[" + (null == secondClassAlias ? defaultTableAlias : secondClassAlias ) + "].");
		}
		sb.append("[" + getSecondFieldAlias() + "]");	/* Format this string as "[PropertyAlias]" */
		
		return sb.toString();
	}
	
	@Override
	public String toHanaConditionString(String defaultTableAlias) {
		
		StringBuilder sb = new StringBuilder();
		
		if( null != defaultTableAlias || null != firstClassAlias ) {
			// Unlike the default alias, a side's own alias is written as given, without added
			// double quotes.
			sb.append((null == firstClassAlias ? "\"" + defaultTableAlias + "\"" : firstClassAlias ) + ".");
		}
		sb.append("\"" + getFirstFieldAlias() + "\"");	/* Format this string as "PropertyAlias" in double quotes */
		
		sb.append(" " + getOperator().toString() + " ");
		
		if( null != defaultTableAlias || null != secondClassAlias ) {
			sb.append((null == secondClassAlias ? "\"" + defaultTableAlias + "\"" : secondClassAlias ) + ".");
		}
		sb.append("\"" + getSecondFieldAlias() + "\"");	/* Format this string as "PropertyAlias" in double quotes */
		
		return sb.toString();
	}
}
