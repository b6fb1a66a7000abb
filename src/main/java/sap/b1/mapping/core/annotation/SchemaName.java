/*
 * Runtime method annotation marking a method as the schema name getter or setter; both flags
 * default to false.
 */
package sap.b1.mapping.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemaName {
	boolean isGetter() default false;

	boolean isSetter() default false;

}
