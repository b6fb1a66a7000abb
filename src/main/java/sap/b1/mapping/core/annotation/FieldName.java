/*
 * Runtime annotation on methods giving the mapped column name, with flags for key, version,
 * last-update, date-time and boolean handling and readability, a maximum length defaulting to 250,
 * an auxiliary name and an insert expression.
 */
package sap.b1.mapping.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
	String fieldName();
	boolean isVersionColumn() default false;
	boolean isKey() default false;
	int maxLength() default 250;
	String auxiliaryFieldName() default "";
	boolean isB1DateTime() default false;
	boolean isB1Boolean() default false;
	boolean isReadable() default true;
	boolean isLastUpdate() default false;
	String insertValueExpression() default "";
}
