/*
 * Empty root type shared by logical filter conditions and join conditions.
 */
package sap.b1.mapping.core;

public abstract class Condition {
	
}
