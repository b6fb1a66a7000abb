/*
 * Runtime method annotation read by SubObjectReference: the sub-object type, whether the reference
 * is a list (default true), and the field mapping text.
 */
package sap.b1.mapping.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface TableReference {

	boolean isList() default true;

	Class<?> SubObjectType();

	/**
	 * Mapping has following format:
	 * TargetField==>SourceField,TargetField==>SourceField,...
	 */
	String DBFieldMapping();
}
