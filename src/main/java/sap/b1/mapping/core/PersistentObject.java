/*
 * Contract for stored objects: a string id and a force-update flag.
 */
package sap.b1.mapping.core;

public interface PersistentObject {
	public String getId();
	public void setId(String id);
	public void setForceUpdate(boolean b);
	public boolean isForceUpdate();
}
