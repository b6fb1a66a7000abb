/*
 * Builds a predicate for one property of a mapped class, located by reflection. The column name
 * comes from the FieldName annotation on the property's getter, and the value is formatted
 * according to its Java type. A property flagged as B1 date-time that has an auxiliary column is
 * split into a test on the date column plus an hour-minute integer test on the auxiliary column.
 * That split is assembled from DBFieldCondition, AND_Condition and OR_Condition. Each render path
 * has a bracket-quoted form and a HANA double-quoted form with matching logic.
 */
package sap.b1.mapping.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import sap.b1.mapping.core.annotation.FieldName;
import sap.b1.mapping.core.enumeration.ComparisonOperator;
import sap.b1.mapping.core.timer.WorkflowDateFormat;
import sap.b1.mapping.core.util.FieldManager;

public class FieldCondition extends LogicalCondition{

	private Field field;
	private Object value;
	private Class<?> clazz;
	/**
	 * Defaults to Equal; the two shorter constructors keep this default.
	 */
	private ComparisonOperator op = ComparisonOperator.Equal;
	/**
	 * Null means the render methods use the default table alias passed in by the caller.
	 */
	private String clazzAlias;

	public FieldCondition(Field field, Object value, Class<?> clazz) {
		super();
		this.field = field;
		this.value = value;
		
		if(null!=clazz)
			this.clazz = clazz;
		else
			this.clazz = field.getDeclaringClass();
	}

	/**
	 * getDeclaredField finds only fields declared directly on clazz, not inherited ones, and
	 * throws NoSuchFieldException otherwise.
	 */
	public FieldCondition(Class<?> clazz, String fieldName, Object value) throws Exception{
		super();
		this.clazz = clazz;
		this.value = value;
		this.field = clazz.getDeclaredField(fieldName);
	}
	
	public FieldCondition(Class<?> clazz, String clzAlias, String fieldName, ComparisonOperator op, Object value) throws Exception{
		super();
		this.clazz = clazz;
		this.value = value;
		this.field = clazz.getDeclaredField(fieldName);
		this.op = op;
		this.clazzAlias = clzAlias;
	}
	
	public Object getValue() {
		return value;
	}

	public void setOperator(ComparisonOperator op){
		this.op = op;
	}

	public ComparisonOperator getOperator(){
		return this.op;
	}

	public String getFieldAlias() {
		return getFieldAlias(this.clazz, this.field);
	}

	/**
	 * Finds the field's getter through FieldManager and reads the FieldName annotation on it; a
	 * getter without that annotation raises a RuntimeException.
	 */
	public static String getFieldAlias(Class<?> cls, Field fld) {
		Method getMethod = FieldManager.getFieldGetter(fld, cls);
		FieldName annotation = getMethod.getAnnotation(FieldName.class);
		if(annotation==null)
			throw new RuntimeException("There's no getter for field "+fld.getName()+"in class "+cls.getName());
		else
			return annotation.fieldName();
	}

	/**
	 * Same lookup as getFieldAlias but returns the whole annotation, so the render methods can
	 * read its isB1Boolean flag.
	 */
	public static FieldName getFieldNameAnnotation(Class<?> cls, Field fld) {
		Method getMethod = FieldManager.getFieldGetter(fld, cls);
		FieldName annotation = getMethod.getAnnotation(FieldName.class);
		if(annotation==null)
			throw new RuntimeException("There's no getter for field "+fld.getName()+"in class "+cls.getName());
		else
			return annotation;
	}

	public String getClazzAlias(){
		return this.clazzAlias;
	}
	
	public void setClazzAlias(String clazzAlias){
		this.clazzAlias = clazzAlias;
	}
	
	/**
	 * Turns the value into a Calendar, then splits it into a date string for the main column and
	 * an HHMM integer for the auxiliary column.
	 */
	private String b1DateTimeToConditionString(MappingField mf, String defaultTableAlias){
		String tableAlias = this.getClazzAlias()==null?defaultTableAlias:this.getClazzAlias();
		Calendar c = null;
		// Date and String inputs yield a Calendar built here, and a Calendar input is cloned
		// rather than shared. Any other type, including null, raises a RuntimeException.
		if(value instanceof java.util.Date){
			c = Calendar.getInstance();
			c.setTime((Date)value);
		}else if(value instanceof java.util.Calendar){
			c = (Calendar)((Calendar)value).clone();
		}else if(value instanceof String){
			c = WorkflowDateFormat.parseCalendar(value.toString());
		}else{
			throw new RuntimeException(String.format("The value of %s should be date or calendar when mapping to b1 date time", value==null?null:value.toString()));
		}
		String datePart = WorkflowDateFormat.formatForSql(c,true);
		// Hour times 100 plus minute: 14:05 gives 1405, and 09:30 gives 930 because leading zeros
		// are lost.
		int timePart = c.get(Calendar.HOUR_OF_DAY)*100+c.get(Calendar.MINUTE);
		// The test becomes (date Greater D) OR ((date Equal D) AND (time op T)). The original
		// operator stays on the time part, so the inclusive choice applies only within the same
		// day. For example, GreaterOrEqual at 14:05 on day D matches any later day, or day D with
		// time GreaterOrEqual 1405.
		if(this.getOperator().equals(ComparisonOperator.Greater)||this.getOperator().equals(ComparisonOperator.GreaterOrEqual)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Greater, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Equal, datePart);
			DBFieldCondition cond3 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), this.getOperator(), Integer.toString(timePart));
			OR_Condition outerCond = new OR_Condition(cond1, new AND_Condition(cond2, cond3));
			return outerCond.toConditionString(defaultTableAlias);
		}else if(this.getOperator().equals(ComparisonOperator.Lesser)||this.getOperator().equals(ComparisonOperator.LesserOrEqual)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Lesser, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Equal, datePart);
			DBFieldCondition cond3 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), this.getOperator(), Integer.toString(timePart));
			OR_Condition outerCond = new OR_Condition(cond1, new AND_Condition(cond2, cond3));
			return outerCond.toConditionString(defaultTableAlias);
		}else if(this.getOperator().equals(ComparisonOperator.Equal)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Equal, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), ComparisonOperator.Equal, Integer.toString(timePart));
			AND_Condition outerCond = new AND_Condition(cond1, cond2);
			return outerCond.toConditionString(defaultTableAlias);
		}else if(this.getOperator().equals(ComparisonOperator.NotEqual)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.NotEqual, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), ComparisonOperator.NotEqual, Integer.toString(timePart));
			OR_Condition outerCond = new OR_Condition(cond1, cond2);
			return outerCond.toConditionString(defaultTableAlias);
		}else{
			throw new RuntimeException("Un handled operator for  B1 date time");
		}
	}
	
	/**
	 * Same value conversion and decomposition as b1DateTimeToConditionString, rendered with HANA
	 * quoting at every level.
	 */
	private String b1DateTimeToHanaConditionString(MappingField mf, String defaultTableAlias){
		String tableAlias = this.getClazzAlias()==null?defaultTableAlias:this.getClazzAlias();
		Calendar c = null;
		if(value instanceof java.util.Date){
			c = Calendar.getInstance();
			c.setTime((Date)value);
		}else if(value instanceof java.util.Calendar){
			c = (Calendar)((Calendar)value).clone();
		}else if(value instanceof String){
			c = WorkflowDateFormat.parseCalendar(value.toString());
		}else{
			throw new RuntimeException(String.format("The value of %s should be date or calendar when mapping to b1 date time", value==null?null:value.toString()));
		}
		String datePart = WorkflowDateFormat.formatForSql(c,true);
		int timePart = c.get(Calendar.HOUR_OF_DAY)*100+c.get(Calendar.MINUTE);
		if(this.getOperator().equals(ComparisonOperator.Greater)||this.getOperator().equals(ComparisonOperator.GreaterOrEqual)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Greater, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Equal, datePart);
			DBFieldCondition cond3 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), this.getOperator(), Integer.toString(timePart));
			OR_Condition outerCond = new OR_Condition(cond1, new AND_Condition(cond2, cond3));
			return outerCond.toHanaConditionString(defaultTableAlias);
		}else if(this.getOperator().equals(ComparisonOperator.Lesser)||this.getOperator().equals(ComparisonOperator.LesserOrEqual)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Lesser, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Equal, datePart);
			DBFieldCondition cond3 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), this.getOperator(), Integer.toString(timePart));
			OR_Condition outerCond = new OR_Condition(cond1, new AND_Condition(cond2, cond3));
			return outerCond.toHanaConditionString(defaultTableAlias);
		}else if(this.getOperator().equals(ComparisonOperator.Equal)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.Equal, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), ComparisonOperator.Equal, Integer.toString(timePart));
			AND_Condition outerCond = new AND_Condition(cond1, cond2);
			return outerCond.toHanaConditionString(defaultTableAlias);
		}else if(this.getOperator().equals(ComparisonOperator.NotEqual)){
			DBFieldCondition cond1 = new DBFieldCondition(tableAlias, this.getFieldAlias(), ComparisonOperator.NotEqual, datePart);
			DBFieldCondition cond2 = new DBFieldCondition(tableAlias, mf.getAuxiliaryFieldAlias(), ComparisonOperator.NotEqual, Integer.toString(timePart));
			OR_Condition outerCond = new OR_Condition(cond1, cond2);
			return outerCond.toHanaConditionString(defaultTableAlias);
		}else{
			throw new RuntimeException("Un handled operator for  B1 date time");
		}
	}

	@Override
	public String toConditionString(String defaultTableAlias) {
		// A fresh MappingField is built on each call, so the annotation flags are read from the
		// getter every time the condition is rendered.
		MappingField mf = new MappingField(this.field, this.clazz);
		// The split date-time path is taken only when the property is flagged B1 date-time, has a
		// non-empty auxiliary column, has a non-null value and uses an operator that is not a null
		// test. Otherwise the single-column form below is used, with no time part.
		if(mf.isB1DateTime()&&mf.getAuxiliaryFieldAlias()!=null&&(null!=this.value && (this.getOperator()!=ComparisonOperator.ISNULL && this.getOperator()!=ComparisonOperator.ISNOTNULL))){
			return this.b1DateTimeToConditionString(mf, defaultTableAlias);
		}
		StringBuilder sb = new StringBuilder();
		String tableAlias = this.getClazzAlias()==null?defaultTableAlias:this.getClazzAlias();
		// A prefix is written when either alias source is set, and the explicit class alias takes
		// precedence over the default.
		if(defaultTableAlias!=null || this.getClazzAlias()!=null){
			sb.append("["+tableAlias+"].");
		}
		sb.append("["+this.getFieldAlias()+"]");
		if(null!=this.value && (this.getOperator()!=ComparisonOperator.ISNULL && this.getOperator()!=ComparisonOperator.ISNOTNULL)){
			sb.append(" "+getOperator().toString()+" N'");
			// Date and Calendar values are formatted by WorkflowDateFormat. Boolean values become
			// Y/N when the annotation marks a B1 boolean, and 1/0 otherwise. Every other value is
			// escaped through FieldManager.
			if(this.value instanceof java.util.Date){
				sb.append(WorkflowDateFormat.formatForSql((java.util.Date)this.value));
			}else if(this.value instanceof java.util.Calendar){
				sb.append(WorkflowDateFormat.formatForSql((java.util.Calendar)this.value));
			}else if(this.value instanceof java.lang.Boolean){
				// Reads only the annotation flag, whereas MappingField.isB1Boolean also checks the
				// field type.
				FieldName anno = getFieldNameAnnotation(this.clazz, this.field);
				if(anno.isB1Boolean())
					sb.append(((java.lang.Boolean)this.value)?"Y":"N");
				else
					sb.append(((java.lang.Boolean)this.value)?'1':'0');
			} else{
				sb.append(FieldManager.escapeSqlString(this.value));
			}
			sb.append("'");
		}else{
			// For a null value or a null-test operator, Equal maps to ISNULL and NotEqual to
			// ISNOTNULL. Other operators are emitted alone with no operand.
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
		MappingField mf = new MappingField(this.field, this.clazz);
		if(mf.isB1DateTime()&&mf.getAuxiliaryFieldAlias()!=null&&(null!=this.value && (this.getOperator()!=ComparisonOperator.ISNULL && this.getOperator()!=ComparisonOperator.ISNOTNULL))){
			return this.b1DateTimeToHanaConditionString(mf, defaultTableAlias);
		}
		StringBuilder sb = new StringBuilder();
		String tableAlias = this.getClazzAlias()==null?defaultTableAlias:this.getClazzAlias();
		// An explicit class alias is appended without double quotes while a default alias is
		// quoted, so a class alias appears in the HANA text exactly as given.
		if(this.getClazzAlias()!=null){
			sb.append(tableAlias+".");
		}else if(defaultTableAlias!=null){
			sb.append("\""+tableAlias+"\".");
		}
		sb.append("\""+this.getFieldAlias()+"\"");
		if(null!=this.value && (this.getOperator()!=ComparisonOperator.ISNULL && this.getOperator()!=ComparisonOperator.ISNOTNULL)){
			sb.append(" "+getOperator().toString()+" N'");
			if(this.value instanceof java.util.Date){
				sb.append(WorkflowDateFormat.formatForSql((java.util.Date)this.value));
			}else if(this.value instanceof java.util.Calendar){
				sb.append(WorkflowDateFormat.formatForSql((java.util.Calendar)this.value));
			}else if(this.value instanceof java.lang.Boolean){
				FieldName anno = getFieldNameAnnotation(this.clazz, this.field);
				if(anno.isB1Boolean())
					sb.append(((java.lang.Boolean)this.value)?"Y":"N");
				else
					sb.append(((java.lang.Boolean)this.value)?'1':'0');
			} else{
				sb.append(FieldManager.escapeSqlString(this.value));
			}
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
