/*
 * A Condition that carries only a schema name, given at construction and replaceable later through
 * the setter.
 */
package sap.b1.mapping.core;

public class SchemaCondition extends Condition {
	
	private String schemaName = null;
	
	public void setSchemaName(String name) {
		schemaName = name;
	}
	
	public String getSchemaName() {
		return schemaName;
	}
	
	public SchemaCondition(String schemaName) {
		this.schemaName = schemaName;
	}
}
