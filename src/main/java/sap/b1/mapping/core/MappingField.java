/*
 * Wraps a reflected field together with the class used to find its getter, and answers mapping
 * questions by reading the FieldName annotation on that getter. No annotation data is cached: each
 * accessor looks up the getter through FieldManager again. Apart from the null and blank handling
 * in two accessors, the annotation values are returned as read.
 */
package sap.b1.mapping.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import sap.b1.mapping.core.annotation.FieldName;
import sap.b1.mapping.core.util.FieldManager;

public class MappingField {
	
	private Field field;
	private Class<?> clazz;
	
	public MappingField(Field field, Class<?> clazz){
		this.field = field;
		this.clazz = clazz;
	}
	
	/**
	 * Works from the getter side, asking FieldManager for the field behind the getter; the lookup
	 * can fail with NoSuchFieldException.
	 */
	public MappingField(Method getterMethod, Class<?> clazz) throws NoSuchFieldException{
		field = FieldManager.getFieldFromGetter(getterMethod, clazz);
		this.clazz = clazz;
	}
	
	public Method getGetter(){
		return FieldManager.getFieldGetter(this.field, this.clazz);
	}
	
	public Method getSetter(){
		return FieldManager.getFieldSetter(this.field, this.clazz);
	}
	
	public Type getFieldType(){
		return this.field.getGenericType();
	}
	
	public String getFieldName(){
		return this.field.getName();
	}
	
	public String getFieldAlias(){
		return getGetter().getAnnotation(FieldName.class).fieldName();
	}
	
	public boolean isB1DateTime(){
		return getGetter().getAnnotation(FieldName.class).isB1DateTime();
	}
	
	public boolean isLastUpdate(){
		return getGetter().getAnnotation(FieldName.class).isLastUpdate();
	}
	
	public boolean isB1Boolean(){
		// True only when the annotation flag is set and the field's declared type is Boolean or
		// boolean.
		return getGetter().getAnnotation(FieldName.class).isB1Boolean() && (this.getFieldType().equals(Boolean.class)||this.getFieldType().equals(boolean.class));
	}
	
	public String getInsertValueExpression(){
		String s = getGetter().getAnnotation(FieldName.class).insertValueExpression();
		// A blank or whitespace-only expression counts as none and returns null; otherwise the
		// expression is returned with surrounding whitespace trimmed.
		if(s==null || s.trim().isEmpty())
			return null;
		else
			return s.trim();
	}
	
	public String getAuxiliaryFieldAlias(){
		String result = getGetter().getAnnotation(FieldName.class).auxiliaryFieldName();
		// An empty name maps to null, which FieldCondition treats as having no auxiliary time
		// column.
		if(null==result || result.isEmpty())
			return null;
		else
			return result;
	}
	
	public boolean isKey(){
		return getGetter().getAnnotation(FieldName.class).isKey();
	}
	
	public int getFieldMaxLength(){
		return getGetter().getAnnotation(FieldName.class).maxLength();
	}

	public boolean isVersionColumn(){
		return getGetter().getAnnotation(FieldName.class).isVersionColumn();
	}

	public boolean isReadable(){
		return getGetter().getAnnotation(FieldName.class).isReadable();
	}

}
