/*
 * Abstract base for conditions built from other LogicalCondition instances.
 */
package sap.b1.mapping.core;

public abstract class CompondCondition extends LogicalCondition{

	public CompondCondition() {
		super();
	}

}
