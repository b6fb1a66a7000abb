/*
 * Contract for writing an object's state to a string and restoring it from one.
 */
package sap.b1.mapping.core;

public interface Stringifiable {
	public String toSerializedString();
	public void fromSerializedString(String serialized);
}
