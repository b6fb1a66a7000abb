/*
 * Runtime type annotation naming a class's table, with an optional history table, common-database
 * and child-table flags, and a log instance field name.
 */
package sap.b1.mapping.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
	String tableName();

	String hisTableName() default "";

	boolean useCommonDB() default false;

	boolean isChildTable() default false;

	String logInstanceFieldName() default "";
}
